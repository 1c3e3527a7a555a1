/*
 * Wraps java.lang.Thread.sleep, named in full because this class shadows Thread, so callers get a
 * delay with no checked exception.
 */
package jp.co.evrevan.utility.application;

/**
 * Thread helpers.
 */
public class Thread {

    /**
     * Sleeps that many milliseconds; an interrupt ends the sleep quietly.
     */
    public static void sleep(final long millis) {
        try {
            java.lang.Thread.sleep(millis);
        } catch (InterruptedException e) {
            // the sleep only delays; nothing to undo
        }
    }
}
