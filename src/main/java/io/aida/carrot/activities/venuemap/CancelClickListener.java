package io.aida.carrot.activities.venuemap;

import android.content.DialogInterface;

/**
 * Does nothing, because an AlertDialog button dismisses the dialog by itself.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final BoothDialogRunnable dialog;

    CancelClickListener(BoothDialogRunnable dialog) {
        this.dialog = dialog;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
