/*
 * Negative-button handler for the feedback dialog. It takes no action itself, and the dialog
 * closes on its own.
 */
package io.aida.carrot.activities.agenda;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final FeedbackClickListener owner;

	CancelDialogListener(FeedbackClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

	}
}
