/*
 * Opens VenueMapActivity for the tapped row, passing the map's identity under the id extra, which
 * that activity checks first when choosing what to show.
 */
package io.aida.carrot.activities.venuemap;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import io.aida.carrot.faq.Venue2;

class VenueMapItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final VenueMapsActivity activity;

    VenueMapItemClickListener(VenueMapsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position matches venueMaps because the adapter was filled in the same order.
        Venue2 venueMap = activity.venueMaps.get(position);

        Intent venueMapsIntent = new Intent(activity, VenueMapActivity.class);
        venueMapsIntent.putExtra("id", venueMap.getIdentity());
        activity.startActivity(venueMapsIntent);

    }
}
