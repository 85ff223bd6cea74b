/*
 * OK button handler for the Why Login dialog. It holds the listener that built the dialog, and its
 * click does nothing, so tapping only closes the dialog.
 */
package io.aida.carrot.activities.login;

import android.content.DialogInterface;

class WhyLoginDialogListener implements DialogInterface.OnClickListener {
    final PhonePinWhyLoginListener whyLoginListener;

    WhyLoginDialogListener(PhonePinWhyLoginListener whyLoginListener) {
        this.whyLoginListener = whyLoginListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
