/*
 * Button handler for a dialog on the phone and pin login screen. Its click method takes no action,
 * so the dialog just closes.
 */
package io.aida.carrot.activities.login;

import android.content.DialogInterface;

class PhonePinLoginDialogListener implements DialogInterface.OnClickListener {
    final PhonePinLoginActivity activity;

    PhonePinLoginDialogListener(PhonePinLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
