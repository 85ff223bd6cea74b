/*
 * Button handler for a dialog on the email login screen. Its click method does nothing, so the
 * dialog just closes as usual.
 */
package io.aida.carrot.activities.login;

import android.content.DialogInterface;

class EmailLoginDialogListener implements DialogInterface.OnClickListener {
    final EmailLoginActivity activity;

    EmailLoginDialogListener(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
