/*
 * Opens the exhibitor list in directions mode for the booth currently selected on the venue map.
 */
package io.aida.carrot.activities.venuemap;

import android.content.Intent;
import android.view.View;

import io.aida.carrot.activities.exhibitors.ExhibitorsActivity;

class DirectionsClickListener implements View.OnClickListener {
    final VenueMapActivity activity;

    DirectionsClickListener(VenueMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, ExhibitorsActivity.class);
        i.putExtra("get_directions", true);
        // selectedExhibitor must be set here. onCreate and MapTouchListener enable this button
        // only after assigning it.
        i.putExtra("exhibitor_identity", activity.selectedExhibitor.getIdentity());

        activity.startActivity(i);
    }
}
