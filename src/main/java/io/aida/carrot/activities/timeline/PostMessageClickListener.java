/*
 * Serves as the submit handler set on the post dialog's positive button after the dialog is shown,
 * replacing the default so the dialog stays open while sending. On each click it reads the text,
 * ignores empty input, shows the spinner and asks the post service to create the post with the
 * attendee's token. PostMessageCallback finishes the flow.
 */
package io.aida.carrot.activities.timeline;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;

import io.aida.carrot.faq.Attendee;

class PostMessageClickListener implements View.OnClickListener {
    final TimelineActivity activity;
    final EditText textInput;
    final String identity;
    final ProgressBar progressBar;
    final AlertDialog dialog;
    final Switch fbToggle;

    PostMessageClickListener(TimelineActivity activity, EditText text, String identity, ProgressBar progressBar, AlertDialog dialog, Switch fbToggle) {
        this.activity = activity;
        this.textInput = text;
        this.identity = identity;
        this.progressBar = progressBar;
        this.dialog = dialog;
        this.fbToggle = fbToggle;
    }

    @Override
    public void onClick(View v) {
        String messageText = textInput.getText().toString();

        // Only an empty string is skipped. Whitespace-only text is still sent.
        if (!messageText.isEmpty()) {
            // The identity was checked non-null before the dialog was opened.
            Attendee attendee = activity.attendeeService.getAttendee(identity);
            progressBar.setVisibility(View.VISIBLE);
            activity.messagePostService.createPost(identity, attendee.getAuthenticationToken(), activity.eventId, activity.editionId, messageText, new PostMessageCallback(this, messageText));
        }
    }
}
