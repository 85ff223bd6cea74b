/*
 * Lists the venue maps of the current edition by name and opens the chosen one through
 * VenueMapItemClickListener. The edition is looked up from the stored edition id. When none is
 * found, the list gets no adapter or click listener.
 */
package io.aida.carrot.activities.venuemap;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Venue2;
import io.aida.carrot.faq.VenueList;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class VenueMapsActivity extends SubNavigationActivity {

    /**
     * Source for both the row labels and the click lookups. It stays null when no edition is
     * found.
     */
    VenueList venueMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.venue_maps);

        EditionService editionService = new EditionService(this);
        Edition edition = editionService.getEdition(PrefsHelper.getEdition(this));

        if(edition != null){

            ListView listView = (ListView) findViewById(R.id.list_view_venue_maps);

            venueMaps = edition.getVenueMaps();

            List<String> mapNames = new ArrayList<String>();
            // Names are added in list order, so adapter positions equal indexes into venueMaps.
            for(Venue2 venueMap: venueMaps){
                mapNames.add(venueMap.getName());
            }

            ArrayAdapter<String> mapListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mapNames);
            listView.setAdapter(mapListAdapter);
            listView.setOnItemClickListener(new VenueMapItemClickListener(this));
        }
    }

    @Override
    public String getScreenName() {
        return "Venue Maps";
    }
}
