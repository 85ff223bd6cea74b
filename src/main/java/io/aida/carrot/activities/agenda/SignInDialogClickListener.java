/*
 * Handles the Sign In button of the sign-in prompt by launching PhonePinLoginActivity. The launch
 * carries a STARTED_FROM extra marking it as coming from asking a question.
 */
package io.aida.carrot.activities.agenda;

import android.content.DialogInterface;
import android.content.Intent;

import io.aida.carrot.activities.login.PhonePinLoginActivity;

class SignInDialogClickListener implements DialogInterface.OnClickListener {
    final SessionQuestionsFragment fragment;

    SignInDialogClickListener(SessionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.getActivity(), PhonePinLoginActivity.class);
        intent.putExtra("STARTED_FROM", "ask-question");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
