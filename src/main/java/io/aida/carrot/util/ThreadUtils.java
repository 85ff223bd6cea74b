/*
 * Throws a RuntimeException when called on the main looper's thread, so blocking work fails fast.
 */
package io.aida.carrot.util;

import android.os.Looper;

public class ThreadUtils {
    public static void assertNotOnMainThread() {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper())
            throw new RuntimeException("Running on UI thread!!");
    }
}
