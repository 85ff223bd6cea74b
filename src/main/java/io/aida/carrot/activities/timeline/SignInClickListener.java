/*
 * Sign In handler of the post-message prompt, which is shown when no identity is stored. It starts
 * PhonePinLoginActivity with the ask-question origin extra and the new-task flag, the same intent
 * AnswerSignInListener builds.
 */
package io.aida.carrot.activities.timeline;

import android.content.DialogInterface;
import android.content.Intent;

import io.aida.carrot.activities.login.PhonePinLoginActivity;

class SignInClickListener implements DialogInterface.OnClickListener {
    final TimelineActivity activity;

    SignInClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(activity, PhonePinLoginActivity.class);
        intent.putExtra("STARTED_FROM", "ask-question");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
