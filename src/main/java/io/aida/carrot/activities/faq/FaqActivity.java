/*
 * Shows the questions of one FAQ section as a vertical list. onCreate builds the RecyclerView,
 * creates an adapter over the `items` list, and reads the section identity from the "faq_identity"
 * extra. onResume looks up the current edition and finds the section by that identity. It then
 * refills `items` in place, so the adapter sees the new contents after notifyDataSetChanged. If
 * the edition or the section lookup returns null, the list keeps what it showed before.
 */
package io.aida.carrot.activities.faq;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.FaqItem;
import io.aida.carrot.faq.FaqSection;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.DividerDecoration;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class FaqActivity extends SubNavigationActivity {

    private RecyclerView faqList;
    private FaqAdapter adapter;
    private String faqIdentity;
    private final EditionService faqService = new EditionService(this);
    /**
     * The same list object is handed to FaqAdapter, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<FaqItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_faq);
        faqList = (RecyclerView)findViewById(R.id.faq_items);
        faqList.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        faqList.setLayoutManager(layout);
        faqList.addItemDecoration(new DividerDecoration(this, false ));

        adapter = new FaqAdapter(items, this);
        // Stored here because onResume, which always runs after onCreate, uses it for the section
        // lookup.
        faqIdentity = getIntent().getExtras().getString("faq_identity");

        faqList.setAdapter(adapter);
    }

    @Override
    public String getScreenName() {
        return "FAQs";
    }

    @Override
    protected void onResume() {
        super.onResume();
        Edition edition = faqService.getEdition(PrefsHelper.getEdition(this));
        if(edition != null) {
            FaqSection section = edition.findFaq(faqIdentity);
            if (section != null) {
                // Clearing before addAll makes each resume replace the rows instead of appending a
                // second copy of the same questions.
                items.clear();
                items.addAll(section.getItems());
                adapter.notifyDataSetChanged();
            }
        }
    }

}
