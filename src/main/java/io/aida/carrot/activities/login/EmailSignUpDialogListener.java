/*
 * Button handler for a dialog on the email sign-up screen. Its click method takes no action, so
 * the dialog simply closes.
 */
package io.aida.carrot.activities.login;

import android.content.DialogInterface;

class EmailSignUpDialogListener implements DialogInterface.OnClickListener {
    final EmailSignUpActivity activity;

    EmailSignUpDialogListener(EmailSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
