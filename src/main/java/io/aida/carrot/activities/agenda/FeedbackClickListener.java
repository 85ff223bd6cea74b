/*
 * Opens the written-feedback dialog for a RatingFragment. The dialog is pre-filled with any
 * feedback already stored for the session's edition and item. Its Submit button gets a
 * SubmitFeedbackListener, and the soft keyboard is forced open on the text field.
 */
package io.aida.carrot.activities.agenda;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import io.aida.carrot.faq.SessionFeedback;
import io.aida.carrot.tanishq.R;

class FeedbackClickListener implements View.OnClickListener {
	final RatingFragment fragment;
	final LayoutInflater inflater;


	FeedbackClickListener(RatingFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		// The root is null because the AlertDialog provides the parent for this view.
		builder.setView(inflater.inflate(R.layout.session_topic_dialog, null));

		builder.setPositiveButton("Submit", new SubmitDialogListener(this));
		builder.setNegativeButton("Cancel", new CancelDialogListener(this));
		final AlertDialog dialog = builder.create();

		dialog.show();
		// getButton and findViewById only find views after show() has built the dialog, which is
		// why these lookups come after show().
		Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		final EditText feedbackText = (EditText) dialog.findViewById(R.id.text);

		SessionFeedback feedback = fragment.attendeeService.getRating(fragment.editionId, fragment.itemId);
		// With no stored feedback, the field starts empty.
		if(feedback != null){
			feedbackText.setText(feedback.getFeedback());			
		}
		
		// replaces the default handler so the dialog stays open on empty input
		btn.setOnClickListener(new SubmitFeedbackListener(this, feedbackText, dialog));

		// If the keyboard cannot be shown, the error is only logged and the dialog stays usable.
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		try {
			feedbackText.requestFocus();
			InputMethodManager mgr = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} catch (Exception e) {
			Log.e("ShowingKeyboard", "Swahaa!", e);
		}
	}
}
