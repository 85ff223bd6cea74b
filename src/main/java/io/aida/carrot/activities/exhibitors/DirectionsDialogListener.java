/*
 * Handles the "View" button of the directions dialog by opening VenueMapActivity for the exhibitor
 * that was tapped.
 */
package io.aida.carrot.activities.exhibitors;

import android.content.DialogInterface;
import android.content.Intent;

import io.aida.carrot.activities.venuemap.VenueMapActivity;
import io.aida.carrot.faq.Exhibitor;

class DirectionsDialogListener implements DialogInterface.OnClickListener {
    final ExhibitorsActivity activity;
    final Exhibitor exhibitor;

    DirectionsDialogListener(ExhibitorsActivity activity, Exhibitor exhibitor) {
        this.activity = activity;
        this.exhibitor = exhibitor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity, VenueMapActivity.class);
        // Only the tapped exhibitor is sent, under "exhibitor_identity". The
        // "dest_exhibitor_identity" key that the same-map case in ExhibitorsActivity adds is not
        // set.
        intent.putExtra("exhibitor_identity", exhibitor.getIdentity());
        activity.startActivity(intent);
    }
}
