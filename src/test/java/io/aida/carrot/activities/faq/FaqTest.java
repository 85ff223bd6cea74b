/*
 * Opens the Info & FAQ screen from the drawer and waits for its two sections. It then clicks the
 * second section and builds the FAQ screen from the intent that click started, checking that
 * section's two items with their titles and a description.
 */
package io.aida.carrot.activities.faq;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Info & FAQ from the drawer (issue 11, job 8). */
public class FaqTest extends AppTest {

    private static String text(RecyclerView list, int row, int id) {
        // Reads a laid-out child row, so the row must already exist; the test waits with until
        // before calling this.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void drawerListsTheSectionsAndASectionItsItems() {
        startApp();
        FaqsActivity faqs = Robolectric.buildActivity(FaqsActivity.class, drawerIntent("Info & FAQ")).setup().get();
        RecyclerView sections = faqs.findViewById(R.id.faqs);
        until("the sections", () -> sections.getChildCount() == 2);
        assertEquals("Getting there", text(sections, 0, R.id.title));
        assertEquals("At the venue", text(sections, 1, R.id.title));

        // Clicking "At the venue" opens its items, with the Wi-Fi question first.
        sections.getChildAt(1).performClick();
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, shadowOf(faqs).getNextStartedActivity()).setup().get();
        RecyclerView items = faq.findViewById(R.id.faq_items);
        until("the items", () -> items.getChildCount() == 2);
        assertEquals("Is there Wi-Fi?", text(items, 0, R.id.title));
        assertEquals("Network 'summit', no password.", text(items, 0, R.id.description));
        assertEquals("Where is the cloak room?", text(items, 1, R.id.title));
    }
}
