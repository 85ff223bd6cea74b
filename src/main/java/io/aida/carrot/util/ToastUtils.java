/*
 * Shows a toast centered on the screen instead of at its default position.
 */
package io.aida.carrot.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * The duration goes straight to Toast, so pass LENGTH_SHORT or LENGTH_LONG.
	 */
	public static final void showCenteredToast(Context context, String message, int duration) {
		Toast toast = Toast.makeText(context, message, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
}
