/*
 * Handles the Sign In button of the quiz sign-in dialog. It starts PhonePinLoginActivity from the
 * adapter's activity, sets the "STARTED_FROM" extra to "quizzes" and adds FLAG_ACTIVITY_NEW_TASK.
 */
package io.aida.carrot.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import io.aida.carrot.activities.login.PhonePinLoginActivity;

class QuizSignInListener implements DialogInterface.OnClickListener {
    final QuizzesAdapter adapter;

    QuizSignInListener(QuizzesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(adapter.activity, PhonePinLoginActivity.class);
        intent.putExtra("STARTED_FROM", "quizzes");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.activity.startActivity(intent);
    }
}
