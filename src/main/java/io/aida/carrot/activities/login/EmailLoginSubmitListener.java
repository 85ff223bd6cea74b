package io.aida.carrot.activities.login;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.aida.carrot.tasks.EmailSignUpTask;
import io.aida.carrot.util.PrefsHelper;

class EmailLoginSubmitListener implements View.OnClickListener {

    final EmailLoginActivity activity;
    final EditText emailField;

    EmailLoginSubmitListener(EmailLoginActivity activity, EditText country) {
        this.activity = activity;
        this.emailField = country;
    }

    @Override
    public void onClick(View v) {
        String email = emailField.getText().toString();
        if (email.trim().isEmpty()) {
            Toast.makeText(activity, "Fill email to login", Toast.LENGTH_LONG).show();
            return;
        }
        activity.progressBar.setVisibility(View.VISIBLE);


        // Email login always sends the fixed pin "1111"
        new EmailSignUpTask(PrefsHelper.getEvent(activity), email, "1111", activity, activity)
                .execute(new Object());
    }
}
