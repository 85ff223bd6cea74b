/*
 * Shows the beacon zones of the current edition as a plain text list, one row per zone. Zones come
 * from AttendeeLocationService for the edition id stored in preferences, and each zone is rendered
 * as a single string.
 */
package io.aida.carrot.activities;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.aida.carrot.faq.BeaconZone;
import io.aida.carrot.services.AttendeeLocationService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.List;

public class BeaconContestActivity extends SubNavigationActivity {

    private ListView listView;
    private BroadcastReceiver receiver;
    private AttendeeLocationService contestService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beacon_contest);

        contestService = new AttendeeLocationService(this);
        List<BeaconZone> zones = contestService.getLocationsForEdition(PrefsHelper.getEdition(this));

        listView = (ListView) findViewById(R.id.unstable_list);
        // The array is sized to the zone count, so an empty zone list gives an empty list view
        // rather than an error.
        String[] values = new String[zones.size()];

        for (int i = 0; i < zones.size(); i++) {
            BeaconZone zone = zones.get(i);
            // Each row joins the zone's identity and entry with a pipe, so identity A with entry B
            // becomes the row "A|B".
            values[i] = zone.getIdentity() + "|" + zone.getEntry();
        }

        // The rows are display-only, because no item click listener is set.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, values);
        listView.setAdapter(adapter);

    }

    @Override
    public String getScreenName() {
        return "Enter Contest";
    }

    @Override
    protected void onDestroy() {
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
