/*
 * Handles the Sign In button of the poll sign-in dialog. It starts PhonePinLoginActivity from the
 * adapter's activity, sets the "STARTED_FROM" extra to "ask-question" and adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
package io.aida.carrot.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import io.aida.carrot.activities.login.PhonePinLoginActivity;

class PollSignInListener implements DialogInterface.OnClickListener {
    final PollsAdapter adapter;

    PollSignInListener(PollsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(adapter.activity, PhonePinLoginActivity.class);
        intent.putExtra("STARTED_FROM", "ask-question");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.activity.startActivity(intent);
    }
}
