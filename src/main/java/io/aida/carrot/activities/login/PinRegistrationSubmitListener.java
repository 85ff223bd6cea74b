/*
 * Passes a submit button click straight to the email and pin registration activity's
 * submitRegistration method and does no checks of its own.
 */
package io.aida.carrot.activities.login;

import android.view.View;

class PinRegistrationSubmitListener implements View.OnClickListener {
    final EmailPinRegistrationActivity activity;

    PinRegistrationSubmitListener(EmailPinRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRegistration();
    }
}
