/*
 * Top-level screen that lists the FAQ sections of the current edition. Tapping a row opens
 * FaqActivity for that section. onCreate installs the layout through setupSubContent and attaches
 * an adapter bound to the `items` list. onResume reloads the edition chosen in prefs and replaces
 * the list contents with its sections before notifying the adapter. When no edition is found, the
 * sections loaded earlier stay on screen.
 */
package io.aida.carrot.activities.faq;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.aida.carrot.activities.NavigationMenuActivity;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.FaqSectionList;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.DividerDecoration;
import io.aida.carrot.util.PrefsHelper;

public class FaqsActivity extends NavigationMenuActivity {

    private RecyclerView faqList;
    private FaqsAdapter adapter;
    private final EditionService faqService = new EditionService(this);
    /**
     * The same object is given to FaqsAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private FaqSectionList items = new FaqSectionList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed through the parent's setupSubContent, which also receives the
        // saved state. The views below can only be found after this call.
        super.setupSubContent(savedInstanceState, R.layout.faq_faqs);
        faqList = (RecyclerView)findViewById(R.id.faqs);
        faqList.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        faqList.setLayoutManager(layout);
        faqList.addItemDecoration(new DividerDecoration(this, false ));

        adapter = new FaqsAdapter(items, this);
        faqList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Edition edition = faqService.getEdition(PrefsHelper.getEdition(this));
        if(edition != null) {
            // Clearing first means each resume replaces the sections instead of piling up
            // duplicates.
            items.clear();
            items.addAll(edition.getFaqs());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "FAQs";
    }
}
