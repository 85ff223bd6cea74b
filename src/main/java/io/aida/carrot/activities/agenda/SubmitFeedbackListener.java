/*
 * Submit-button handler for the feedback dialog. It saves non-empty text together with the current
 * bar rating, thanks the user and closes the dialog.
 */
package io.aida.carrot.activities.agenda;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SubmitFeedbackListener implements View.OnClickListener {
	final FeedbackClickListener owner;
	final EditText feedbackText;
	final AlertDialog dialog;

	SubmitFeedbackListener(FeedbackClickListener owner, EditText feedbackText, AlertDialog dialog) {
		this.owner = owner;
		this.feedbackText = feedbackText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {

		String comment = feedbackText.getText().toString();
		// Empty text does nothing and the dialog stays open. Text made only of spaces still counts
		// as non-empty and is saved.
		if (!comment.isEmpty()) {
			float rating = owner.fragment.ratingBar.getRating();
			owner.fragment.saveRating(rating, comment);
			Toast.makeText(owner.fragment.getActivity(), "Thank you for the feedback!", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	}
}
