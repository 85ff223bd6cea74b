/*
 * When the submit button is tapped, shows the sign-in prompt if no identity is stored, or
 * otherwise opens a question dialog. After show(), the dialog's positive button is given
 * QuestionDialogSubmitClickListener, so empty input does not close the dialog. The soft keyboard
 * is then forced open for the text field.
 */
package io.aida.carrot.activities.agenda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.aida.carrot.faq.Event;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

class SubmitQuestionClickListener implements View.OnClickListener {
    final SessionQuestionsFragment fragment;
    final Event session;

    SubmitQuestionClickListener(SessionQuestionsFragment fragment, Event session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public void onClick(View view) {

        // A null stored identity is taken as not signed in.
        if (PrefsHelper.getIdentity(fragment.getActivity()) == null) {

            fragment.showSignInDialog();

        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getActivity());

            // Inflated with no parent because the dialog supplies its own container; relies on the
            // inflater the fragment saved in onCreateView.
            View topicDialog = fragment.inflater.inflate(R.layout.session_topic_dialog, null);
            ((TextView) topicDialog.findViewById(R.id.title)).setText("Your question");
            alertDialog.setView(topicDialog);

            alertDialog.setPositiveButton("Submit", new QuestionSubmitDialogListener(this));

            alertDialog.setNegativeButton("Cancel", new QuestionCancelDialogListener(this));


            final AlertDialog dialog = alertDialog.create();
            dialog.show();
            // getButton only returns the button once show() has built the dialog's views, so show
            // must come first.
            final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);


            // Looked up on the dialog because the view set on the builder is now part of the
            // dialog's hierarchy.
            final EditText topicText = (EditText)dialog.findViewById(R.id.text);

            okButton.setOnClickListener(new QuestionDialogSubmitClickListener(this, topicText, dialog));


            //show the keyboard
            try {
                topicText.requestFocus();
                InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; any failure is
                // only logged, so the dialog stays usable.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } catch(Exception e) {
                Log.e("ShowingKeyboard", "Swahaa!", e);
            }
        }
    }
}
