/*
 * Tags each debug line with the caller's simple class name and puts the method name first, both
 * taken from a fresh Throwable's stack trace.
 */
package jp.co.evrevan.utility.log;

import android.util.Log;

/**
 * Debug log: each line is tagged with the calling class and names the calling method.
 */
public class DLog {

    public static void d() {
        write(null);
    }

    public static void d(final String message) {
        write(message);
    }

    private static void write(final String message) {
        // [0] is write, [1] is d, [2] is the caller of d
        final StackTraceElement caller = new Throwable().getStackTrace()[2];
        final String className = caller.getClassName();
        // Cutting after the last dot turns "a.b.Foo" into "Foo"; a nested class keeps its "$"
        // part, as in "Foo$1".
        final String tag = className.substring(className.lastIndexOf('.') + 1);
        Log.d(tag, message == null ? caller.getMethodName() : caller.getMethodName() + ": " + message);
    }
}
