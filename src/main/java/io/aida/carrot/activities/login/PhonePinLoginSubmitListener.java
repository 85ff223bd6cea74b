/*
 * Handles the phone and pin login submit button. Blank input gets a toast. Otherwise it broadcasts
 * a login status change, shows the progress bar and starts an EmailSignUpTask2 with the stored
 * event, phone and pin.
 */
package io.aida.carrot.activities.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.aida.carrot.tasks.EmailSignUpTask2;
import io.aida.carrot.util.PrefsHelper;

class PhonePinLoginSubmitListener implements View.OnClickListener {

    final PhonePinLoginActivity activity;
    final EditText phoneField;
    final EditText pinField;

    PhonePinLoginSubmitListener(PhonePinLoginActivity activity, EditText phone, EditText pin) {
        this.activity = activity;
        this.phoneField = phone;
        this.pinField = pin;
    }

    @Override
    public void onClick(View v) {
        String phone = phoneField.getText().toString();
        String pin = pinField.getText().toString();
        // Trimming makes whitespace-only input count as empty. The untrimmed values are what the
        // task receives.
        if (phone.trim().isEmpty() || pin.trim().isEmpty()) {
            Toast.makeText(activity, "Fill phone and pin to login", Toast.LENGTH_LONG).show();
        } else {
            // The broadcast goes out before the sign-in task has even started, so receivers hear
            // of it at submit time.
            Intent intent = new Intent("ACTION_LOGIN_STATUS_CHANGE");
            activity.sendBroadcast(intent);
            activity.progressBar.setVisibility(View.VISIBLE);
            // The phone number sits in the argument slot where the email login listener passes an
            // email.
            new EmailSignUpTask2(PrefsHelper.getEvent(activity), phone, pin, activity, activity)
                    .execute(new Object());
        }
    }
}
