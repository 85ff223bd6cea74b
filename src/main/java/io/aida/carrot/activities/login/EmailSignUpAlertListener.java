/*
 * Alert button handler for the email sign-up screen. Its click method does nothing, so the alert
 * only closes.
 */
package io.aida.carrot.activities.login;

import android.content.DialogInterface;

class EmailSignUpAlertListener implements DialogInterface.OnClickListener {
    final EmailSignUpActivity activity;

    EmailSignUpAlertListener(EmailSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
