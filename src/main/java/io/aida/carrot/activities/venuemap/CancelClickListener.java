/*
 * Click handler for the booth dialog's negative button. It keeps the owning BoothDialogRunnable,
 * but its empty onClick leaves only the dialog's default dismissal.
 */
package io.aida.carrot.activities.venuemap;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BoothDialogRunnable boothDialog;

    CancelClickListener(BoothDialogRunnable boothDialog) {
        this.boothDialog = boothDialog;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
