/*
 * Handles Yes in the cancel-confirmation dialog by closing the contact editor with
 * RESULT_CANCELED, reaching the editor through the cancel listener that built the dialog.
 */
package io.aida.carrot.activities.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ConfirmCancelClickListener implements DialogInterface.OnClickListener {
	
	final CancelContactClickListener listener;

	ConfirmCancelClickListener(final CancelContactClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		Intent data = new Intent();
		listener.activity.setResult(Activity.RESULT_CANCELED, data);
		listener.activity.finish();
	}

}
