/*
 * Opens VenueMapActivity for one exhibitor when the venue-map button on its detail screen is
 * tapped.
 */
package io.aida.carrot.activities.exhibitors;

import android.content.Intent;
import android.view.View;

import io.aida.carrot.activities.venuemap.VenueMapActivity;

class VenueMapClickListener implements View.OnClickListener {
    final ExhibitorDetailActivity activity;
    final String exhibitorIdentity;

    VenueMapClickListener(ExhibitorDetailActivity activity, String exhibitorIdentity) {
        this.activity = activity;
        this.exhibitorIdentity = exhibitorIdentity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, VenueMapActivity.class);
        // Only the starting identity is sent. Unlike the same-map case in ExhibitorsActivity, no
        // "dest_exhibitor_identity" is set.
        intent.putExtra("exhibitor_identity", exhibitorIdentity);
        activity.startActivity(intent);
    }
}
