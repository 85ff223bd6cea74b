/*
 * Handles Sign In on the card sign-in prompt by starting PhonePinLoginActivity through the
 * holder's context.
 */
package io.aida.carrot.activities.timeline;

import android.content.DialogInterface;
import android.content.Intent;

import io.aida.carrot.activities.login.PhonePinLoginActivity;

class AnswerSignInListener implements DialogInterface.OnClickListener {
    final TimelineViewHolder holder;

    AnswerSignInListener(TimelineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(holder.context, PhonePinLoginActivity.class);
        // The extra key and value match those SignInClickListener sets, so both prompts start
        // login the same way.
        intent.putExtra("STARTED_FROM", "ask-question");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        holder.context.startActivity(intent);
    }
}
