/*
 * Passes a submit button click straight to the email registration activity's submitRegistration
 * method and does no checks of its own.
 */
package io.aida.carrot.activities.login;

import android.view.View;

class EmailRegistrationSubmitListener implements View.OnClickListener {
    final EmailRegistrationActivity activity;

    EmailRegistrationSubmitListener(EmailRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRegistration();
    }
}
