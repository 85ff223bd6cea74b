/*
 * Alert button handler for the phone and pin login screen. Its click method does nothing, so the
 * alert just closes.
 */
package io.aida.carrot.activities.login;

import android.content.DialogInterface;

class PhonePinLoginAlertListener implements DialogInterface.OnClickListener {
    final PhonePinLoginActivity activity;

    PhonePinLoginAlertListener(PhonePinLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
