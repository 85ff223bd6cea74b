/*
 * Passes a submit button click straight to the phone registration activity's submitRegistration
 * method and does no checks of its own.
 */
package io.aida.carrot.activities.login;

import android.view.View;

class PhoneRegistrationSubmitListener implements View.OnClickListener {
    final PhoneRegistrationActivity activity;

    PhoneRegistrationSubmitListener(PhoneRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRegistration();
    }
}
