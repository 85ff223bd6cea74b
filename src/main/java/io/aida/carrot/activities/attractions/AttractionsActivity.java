/*
 * Lists every attraction of the selected edition in a vertical RecyclerView. onCreate wires an
 * adapter around one LocationList that this activity owns. onResume refills that same list from
 * the edition and notifies the adapter, so the rows are reloaded each time the screen returns.
 */
package io.aida.carrot.activities.attractions;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.aida.carrot.activities.NavigationMenuActivity;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.LocationList;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

public class AttractionsActivity extends NavigationMenuActivity{

    private final EditionService dataService = new EditionService(this);
    private RecyclerView attractionsList;
    /**
     * This list is created once and never reassigned. The adapter keeps this reference, so it must
     * be changed in place.
     */
    private LocationList attractionList = new LocationList();
    private AttractionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.attractions_attractions);
        attractionsList = (RecyclerView) findViewById(R.id.attractions);
        attractionsList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        attractionsList.setLayoutManager(llm);
        adapter = new AttractionAdapter(attractionList, this);
        attractionsList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Edition edition = this.dataService.getEdition(PrefsHelper.getEdition(this));
        if (edition != null) {
            // Clearing before addAll keeps repeated resumes from stacking duplicate rows. With no
            // edition loaded, the earlier contents remain.
            attractionList.clear();
            attractionList.addAll(edition.getAttractions());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "Attractions";
    }
}
