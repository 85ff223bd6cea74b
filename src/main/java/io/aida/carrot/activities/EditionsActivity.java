/*
 * Lists the editions of the stored event and marks the ones the user has answered "yes" to.
 * onCreate loads the event, and then setupEditionsList builds an EditionsAdapter from three
 * things: the editions, a selection map built from stored RSVPs, and the shared EditionService.
 */
package io.aida.carrot.activities;

import android.os.Bundle;
import android.widget.ListView;

import io.aida.carrot.adapters.EditionsAdapter;
import io.aida.carrot.faq.Edition2;
import io.aida.carrot.faq.Event2;
import io.aida.carrot.faq.Rsvp;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.EventFetcher;
import io.aida.carrot.util.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditionsActivity extends NavigationActivity {

    private EditionService editionService;
    private ListView editionsList;
    /**
     * Package-visible; set once in onCreate and read by setupEditionsList.
     */
    Event2 event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.editions);

        // The event must load before setupEditionsList runs. A null event leaves the list without an
        // adapter.
        int eventId = PrefsHelper.getEvent(this);
        EventFetcher eventRepository = new EventFetcher(this);
        editionService = new EditionService(this);
        event = eventRepository.loadEvent(eventId);
        editionsList = (ListView) findViewById(R.id.editions_list);
        // The click listener is attached before any adapter exists, so it is in place even when
        // the list stays empty.
        editionsList.setOnItemClickListener(new EditionClickListener(this));

        this.setupEditionsList();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.custom_app_name);
    }

    public void setupEditionsList() {

        if (event == null) {
            return;
        }

        List<Edition2> editions = event.getEditions();
        Map<Integer, Boolean> selectedEditions = getSelectedEditions(editions);

        EditionsAdapter adapter = new EditionsAdapter(this, R.layout.button_with_text_list_item, editions.toArray(new Edition2[editions.size()]), selectedEditions, editionService);
        editionsList.setAdapter(adapter);

    }

    /**
     * Collects the edition ids, asks EditionService for their RSVPs, and maps each RSVP's edition
     * id to whether its status is exactly "yes". An edition with no RSVP gets no entry, and when
     * one edition has several RSVPs the last one wins. Example: RSVPs (5, "yes") and (7, "no")
     * give {5=true, 7=false}, and edition 9 is absent.
     */
    private Map<Integer, Boolean> getSelectedEditions(List<Edition2> editions) {
        int[] editionIds = new int[editions.size()];
        for (int i = 0; i < editions.size(); ++i) {
            Edition2 edition = editions.get(i);
            editionIds[i] = edition.getId();
        }

        List<Rsvp> rsvpList = editionService.getRsvps(editionIds);

        Map<Integer, Boolean> selectedEditions = new HashMap<Integer, Boolean>();

        for (Rsvp rsvp : rsvpList) {
            selectedEditions.put(rsvp.getEditionId(), rsvp.getStatus().equals("yes"));
        }

        return selectedEditions;
    }
}
