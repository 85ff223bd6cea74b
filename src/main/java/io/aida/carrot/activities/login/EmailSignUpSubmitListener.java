/*
 * Handles the email sign-up submit button. It reads a name and an email and refuses blank input
 * with a toast. Otherwise it shows the progress bar and starts an EmailSignUpByIdTask with the
 * stored event and edition.
 */
package io.aida.carrot.activities.login;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.aida.carrot.tasks.EmailSignUpByIdTask;
import io.aida.carrot.util.PrefsHelper;

class EmailSignUpSubmitListener implements View.OnClickListener {

    final EmailSignUpActivity activity;
    final EditText nameField;
    final EditText emailField;

    EmailSignUpSubmitListener(EmailSignUpActivity activity, EditText firstName, EditText email) {
        this.activity = activity;
        this.nameField = firstName;
        this.emailField = email;

    }

    @Override
    public void onClick(View v) {
        String name = nameField.getText().toString();
        String email = emailField.getText().toString();

        // Whitespace-only entries count as empty. A name of "  " stops the sign-up just as ""
        // does.
        if (name.trim().isEmpty() || email.trim().isEmpty()) {
            Toast.makeText(activity, "Fill name and email to signup", Toast.LENGTH_LONG).show();
            return;
        }
        activity.progressBar.setVisibility(View.VISIBLE);
        // This task also takes the stored edition, and it receives the email before the name. Keep
        // that order if the arguments change.
        new EmailSignUpByIdTask(PrefsHelper.getEvent(activity), PrefsHelper.getEdition(activity), email, name, activity, activity)
                .execute(new Object());
    }
}
