/*
 * Handles the Cancel button of the question dialog by doing nothing, so the dialog just closes
 * through its default dismissal.
 */
package io.aida.carrot.activities.agenda;

import android.content.DialogInterface;

class QuestionCancelDialogListener implements DialogInterface.OnClickListener {
    final SubmitQuestionClickListener parent;

    QuestionCancelDialogListener(SubmitQuestionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
