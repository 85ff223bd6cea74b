/*
 * Handles the email login submit button. It reads the email and pin from the two fields passed in
 * at construction and rejects blank input with a toast. Otherwise it shows the activity's progress
 * bar and starts an EmailSignUpTask for the event stored in preferences.
 */
package io.aida.carrot.activities.login;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.aida.carrot.tasks.EmailSignUpTask;
import io.aida.carrot.util.PrefsHelper;

class EmailLoginSubmitListener implements View.OnClickListener {

    final EmailLoginActivity activity;
    final EditText emailField;
    final EditText pinField;

    EmailLoginSubmitListener(EmailLoginActivity activity, EditText email, EditText pin) {
        this.activity = activity;
        this.emailField = email;
        this.pinField = pin;
    }

    @Override
    public void onClick(View v) {
        String email = emailField.getText().toString();
        String pin = pinField.getText().toString();
        // Text made only of spaces counts as blank, since "  " trims to empty. Accepted values are
        // sent untrimmed.
        if (email.trim().isEmpty() || pin.trim().isEmpty()) {
            Toast.makeText(activity, "Fill email and pin to login", Toast.LENGTH_LONG).show();
            return;
        }
        activity.progressBar.setVisibility(View.VISIBLE);

        new EmailSignUpTask(PrefsHelper.getEvent(activity), email, pin, activity, activity)
                .execute(new Object());
    }
}
