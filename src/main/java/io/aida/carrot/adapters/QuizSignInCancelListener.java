/*
 * Handles the Cancel button of the quiz sign-in dialog. Its empty body does nothing when Cancel is
 * pressed.
 */
package io.aida.carrot.adapters;

import android.content.DialogInterface;

class QuizSignInCancelListener implements DialogInterface.OnClickListener {
    final QuizzesAdapter adapter;

    QuizSignInCancelListener(QuizzesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
