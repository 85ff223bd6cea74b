/*
 * OK button handler for the social sign-in error dialog. Its click method does nothing, so the
 * dialog just closes.
 */
package io.aida.carrot.activities.login;

import android.content.DialogInterface;

class SocialSignInDialogListener implements DialogInterface.OnClickListener {
    final SocialSignInActivity activity;

    SocialSignInDialogListener(SocialSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
