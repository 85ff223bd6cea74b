/*
 * Shows the current edition's sponsors in a sticky-header list with a search box, and opens a
 * detail screen for a tapped sponsor. setupSponsorList looks up the edition whose id is stored in
 * preferences. When that edition exists, it wires the search watcher, gives the adapter
 * sponsors.copy() and keeps the list it copied from in a field. A click looks up the sponsor in
 * that field by row id and passes its fields to SponsorsDetailsActivity as string extras.
 */
package io.aida.carrot.activities.sponsors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import io.aida.carrot.adapters.SponsorsAdapter;
import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Sponsor;
import io.aida.carrot.faq.SponsorList;
import io.aida.carrot.services.EditionService;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.logging.Logger;

public class SponsorsActivity extends SubNavigationActivity implements AdapterView.OnItemClickListener {

    private static final Logger LOGGER = Logger.getLogger(SponsorsActivity.class.getSimpleName());
    /**
     * The list as loaded from the edition; the adapter gets sponsors.copy() instead, and clicks
     * read from this field.
     */
    private SponsorList sponsors;
    /**
     * Package-private; SponsorSearchWatcher is built with this activity.
     */
    SponsorsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsors);
        setupSponsorList();
    }

    private void setupSponsorList() {
        EditionService editionService = new EditionService(this);
        Edition currentEdition = editionService.getEdition(PrefsHelper.getEdition(this));
        // With no edition, no views are wired, and both sponsors and adapter stay null.
        if (currentEdition != null) {
            EditText search = (EditText) findViewById(R.id.sponsor_search_text);
            search.addTextChangedListener(new SponsorSearchWatcher(this));

            // Init the list view and its adapter
            StickyListHeadersListView stickyList = (StickyListHeadersListView) findViewById(R.id.list_view_sponsors);
            // A null divider removes the lines between rows.
            stickyList.setDivider(null);
            sponsors = currentEdition.getSponsors();
            adapter = new SponsorsAdapter(this, R.layout.sponsor_item_layout, sponsors.copy());
            stickyList.setAdapter(adapter);
            stickyList.setOnItemClickListener(this);
        }
    }

    @Override
    public String getScreenName() {
        return "Partners";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The lookup uses the row id rather than the position, so the adapter's ids must be
        // indexes into sponsors.
        Sponsor sponsor = sponsors.get((int) id);
        Intent intent = new Intent(this, SponsorsDetailsActivity.class);
        // The logo id goes under the image key, and the detail screen uses it as a file name in
        // the sponsor folder.
        intent.putExtra("SPONSOR_IMG_URL", sponsor.getLogoId());
        intent.putExtra("SPONSOR_TITLE", sponsor.getName());
        intent.putExtra("SPONSOR_DESC", sponsor.getDescription());
        intent.putExtra("SPONSOR_PHONE", sponsor.getPhone());
        intent.putExtra("SPONSOR_EMAIL", sponsor.getEmail());
        intent.putExtra("SPONSOR_WEBSITE", sponsor.getWeb());
        intent.putExtra("SPONSOR_CATEGORY", sponsor.getCategory());
        startActivity(intent);
    }
}
