/*
 * The question dialog's positive-button listener that does nothing; after the dialog is shown,
 * that button is given a separate View.OnClickListener that does the submit.
 */
package io.aida.carrot.activities.agenda;

import android.content.DialogInterface;

class QuestionSubmitDialogListener implements DialogInterface.OnClickListener {
    final SubmitQuestionClickListener parent;

    QuestionSubmitDialogListener(SubmitQuestionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            //this is handled by QuestionDialogSubmitClickListener;
    }
}
