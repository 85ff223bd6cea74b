/*
 * Handles the contact editor's cancel button, asking for confirmation only when no existing
 * contact is loaded and otherwise closing at once with a cancelled result.
 */
package io.aida.carrot.activities.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class CancelContactClickListener implements View.OnClickListener {
	
	final EditContactActivity activity;
	
	CancelContactClickListener(final EditContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// A null contact means a save would insert a new entry, so Yes hands off to
		// ConfirmCancelClickListener and No just dismisses the dialog.
		if (activity.contact == null) {
			new AlertDialog.Builder(activity)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Cancel")
					.setMessage("Do you really want to cancel without saving the contact?")
					.setPositiveButton("Yes", new ConfirmCancelClickListener(this))
					.setNegativeButton("No", null)
					.show();
		} else {
			Intent data = new Intent();
			activity.setResult(Activity.RESULT_CANCELED, data);
			activity.finish();
		}
	}

}
