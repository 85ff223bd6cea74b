/*
 * Retry button handler for a dialog on the email login screen. Its click method takes no action,
 * so tapping it only closes the dialog.
 */
package io.aida.carrot.activities.login;

import android.content.DialogInterface;

class EmailLoginRetryListener implements DialogInterface.OnClickListener {
    final EmailLoginActivity activity;

    EmailLoginRetryListener(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
