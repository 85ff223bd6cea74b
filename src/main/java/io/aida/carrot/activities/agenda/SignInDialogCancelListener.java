/*
 * Handles Cancel on the sign-in prompt by doing nothing, so the dialog just closes and the
 * questions screen stays as it was.
 */
package io.aida.carrot.activities.agenda;

import android.content.DialogInterface;

class SignInDialogCancelListener implements DialogInterface.OnClickListener {
    final SessionQuestionsFragment fragment;

    SignInDialogCancelListener(SessionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
