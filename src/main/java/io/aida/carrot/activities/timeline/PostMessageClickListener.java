package io.aida.carrot.activities.timeline;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;

import io.aida.carrot.faq.Attendee;

/**
 * Handles Submit, and the dialog remains open until PostMessageCallback dismisses it on success.
 */
class PostMessageClickListener implements View.OnClickListener {
    final TimelineActivity activity;
    final EditText textInput;
    final String message;
    final ProgressBar progressBar;
    final AlertDialog dialog;
    final Switch fbToggle;

    PostMessageClickListener(TimelineActivity activity, EditText text, String message, ProgressBar progressBar, AlertDialog dialog, Switch fbToggle) {
        this.activity = activity;
        this.textInput = text;
        // message holds the poster's identity, not the text, which comes from textInput.
        this.message = message;
        this.progressBar = progressBar;
        this.dialog = dialog;
        this.fbToggle = fbToggle;
    }

    @Override
    public void onClick(View v) {
        String messageText = textInput.getText().toString();

        // Empty text does nothing: no progress bar and no request.
        if (!messageText.isEmpty()) {
            Attendee attendee = activity.attendeeService.getAttendee(message);
            progressBar.setVisibility(View.VISIBLE);
            activity.messagePostService.createPost(message, attendee.getAuthenticationToken(), activity.eventId, activity.editionId, messageText, new PostMessageCallback(this, messageText));
        }
    }
}
