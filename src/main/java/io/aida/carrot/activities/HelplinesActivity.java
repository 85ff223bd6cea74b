/*
 * Lists the stored edition's helplines in a sticky-header list, sorted by Contact's natural order.
 * The adapter is created empty in onCreate and filled in onResume, so the list is re-read from
 * local storage each time the screen comes to the foreground.
 */
package io.aida.carrot.activities;

import android.os.Bundle;

import io.aida.carrot.adapters.HelplineAdapter;
import io.aida.carrot.faq.Contact;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.services.EditionService;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.Collections;
import java.util.List;

public class HelplinesActivity extends NavigationMenuActivity {

    private HelplineAdapter adapter;
    private EditionService helplineService;
    private StickyListHeadersListView listView;
    private List<Contact> helplines;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.helplines);

        helplineService = new EditionService(this);
        adapter = new HelplineAdapter(this, R.layout.helpline_item);

        listView = (StickyListHeadersListView) findViewById(R.id.helpline_list_view);
        listView.setAdapter(adapter);
        // A null divider removes the line drawn between rows.
        listView.setDivider(null);
    }

    @Override
    protected void onResume() {
        // super.onResume also starts an EditionUpdateTask for the stored edition.
        super.onResume();
        Edition edition = helplineService.getEdition(PrefsHelper.getEdition(this));
        if (edition != null) {
            helplines = edition.getHelplines();

            // The sort works in place on the list the edition returns. With no stored edition, the
            // adapter keeps its previous contents.
            Collections.sort(helplines);

            adapter.setHelplines(helplines);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getActionBarTitle() {
        return "Help";
    }
}
