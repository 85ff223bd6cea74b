/*
 * Takes over the question dialog's positive button. It reads the typed text, and when it is not
 * empty it shows the fragment's progress bar, starts an AddQuestionTask for the session with that
 * text, and dismisses the dialog. Because this listener replaces the dialog's default button
 * handling, empty text leaves the dialog open.
 */
package io.aida.carrot.activities.agenda;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import io.aida.carrot.tasks.AddQuestionTask;

class QuestionDialogSubmitClickListener implements View.OnClickListener {
    final SubmitQuestionClickListener owner;
    final EditText questionInput;
    final AlertDialog dialog;

    QuestionDialogSubmitClickListener(SubmitQuestionClickListener owner, EditText questionInput, AlertDialog dialog) {
        this.owner = owner;
        this.questionInput = questionInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String question = questionInput.getText().toString();
        // Only a zero-length string is rejected; text of spaces alone is still submitted.
        if (!question.isEmpty()) {
            owner.fragment.progressBar.setVisibility(View.VISIBLE);

            // submit question

            owner.fragment.questionTask = new AddQuestionTask(owner.session.getIdentity(), owner.fragment.getActivity(), owner.fragment);

            owner.fragment.questionTask.execute(question);

            //and dismiss the dialog
            dialog.dismiss();

        }
    }
}
