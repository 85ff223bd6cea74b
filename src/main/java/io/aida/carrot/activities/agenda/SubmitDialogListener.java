/*
 * Positive-button handler set on the feedback dialog builder. It takes no action, and
 * FeedbackClickListener later puts its own listener on that button.
 */
package io.aida.carrot.activities.agenda;

import android.content.DialogInterface;

class SubmitDialogListener implements DialogInterface.OnClickListener {
	final FeedbackClickListener owner;

	SubmitDialogListener(FeedbackClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

	}
}
