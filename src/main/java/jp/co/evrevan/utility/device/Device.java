/*
 * Reads the default display from the window service, and writes the runtime's heap figures to the
 * debug log through DLog.
 */
package jp.co.evrevan.utility.device;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import jp.co.evrevan.utility.log.DLog;

/**
 * Device information.
 */
public class Device {

    /** The default display. */
    public static Display display(final Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /** Logs the heap figures: used, free and max. */
    public static void dumpMemory() {
        final Runtime runtime = Runtime.getRuntime();
        // Used heap is the allocated total minus its free part; for example, 24000000 total with
        // 8000000 free logs 16000000.
        DLog.d("used memory: " + (runtime.totalMemory() - runtime.freeMemory()) + " bytes");
        DLog.d("free memory: " + runtime.freeMemory() + " bytes");
        DLog.d("max memory: " + runtime.maxMemory() + " bytes");
    }
}
