/*
 * A Robolectric test covers the sponsors screen: a list grouped under sticky category headers, a
 * search box that filters it, and a detail screen with website and contact actions. The image task
 * is run to completion first, so the first row can show its logo. The helpers read rows through
 * the adapter and type into the search field, then wait for the row count. They also build the
 * detail activity from the Intent that a row click recorded. A text-based click helper reaches
 * buttons on the detail screen by their string resource.
 */
package io.aida.carrot.activities.sponsors;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.adapters.SponsorsAdapter;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.ImageDownloadTask;
import io.aida.carrot.testing.AppTest;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sponsors (issue 11, job 5). */
public class SponsorsTest extends AppTest {

    /** Each row's sticky header and sponsor. */
    private static List<String> rows(StickyListHeadersListView list) {
        // Rows are read from the adapter rather than from laid-out children, so every sponsor is
        // listed, whether or not it is on screen.
        SponsorsAdapter adapter = (SponsorsAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh header view for each position shows the category of that row, so a category
            // is repeated for every row under it.
            View header = adapter.getHeaderView(i, null, list);
            // Each entry joins category and name, for example "Gold Tidewater Systems".
            rows.add(((TextView) header.findViewById(R.id.sticky_header_category)).getText() + " " + adapter.getItem(i).getName());
        }
        return rows;
    }

    private static void search(SponsorsActivity sponsors, String text, int rows) {
        ((EditText) sponsors.findViewById(R.id.sponsor_search_text)).setText(text);
        // The filter may apply later than setText, so the helper waits until the count matches
        // instead of reading it at once.
        until("the search for " + text, () -> sponsors.adapter.getCount() == rows);
    }

    /** Taps the row and opens the detail screen it starts. */
    private static SponsorsDetailsActivity open(SponsorsActivity sponsors, int position) {
        ListView list = ((StickyListHeadersListView) sponsors.findViewById(R.id.list_view_sponsors)).getWrappedList();
        // The click goes to the wrapped ListView by position and item id, with no row view.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        // Robolectric only records the started Intent; the detail activity is built from it and
        // runs its full lifecycle.
        return Robolectric.buildActivity(SponsorsDetailsActivity.class, shadowOf(sponsors).getNextStartedActivity()).setup().get();
    }

    private static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // The platform's text search matches views whose text contains the string, ignoring case,
        // and the first match is clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Covers the grouped list, a search by category and by name, and the detail screen's website
     * and contact actions.
     */
    @Test
    public void listByCategorySearchAndDetailWithWebsiteAndContact() throws Exception {
        // get() blocks until the image task finishes, so the logos exist before the list is built.
        new ImageDownloadTask(startApp()).execute(2091).get();
        SponsorsActivity sponsors = Robolectric.buildActivity(SponsorsActivity.class, drawerIntent("Sponsors")).setup().get();
        StickyListHeadersListView list = sponsors.findViewById(R.id.list_view_sponsors);
        // Gold sponsors come before silver, each sponsor under its own category header.
        assertEquals(asList("Gold Tidewater Systems", "Gold Lind Ventures", "Silver Saltmarsh Retail", "Silver Pier Nine Print"), rows(list));
        View row = sponsors.adapter.getView(0, null, list);
        assertNotNull(((ImageView) row.findViewById(R.id.sponsor_img)).getDrawable());
        // The first row has a logo, so its text fallback is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.sponsor_txt).getVisibility());

        // Neither silver sponsor has "silver" in its name, so these two rows match through their
        // category.
        search(sponsors, "silver", 2);
        assertEquals(asList("Silver Saltmarsh Retail", "Silver Pier Nine Print"), rows(list));
        // Position 1 of the filtered list is Pier Nine Print.
        SponsorsDetailsActivity print = open(sponsors, 1);
        assertEquals("Pier Nine Print", ((TextView) print.findViewById(R.id.sponsor_title)).getText().toString());
        // Only addresses with "www" are opened.
        click(print, R.string.website);
        // No activity is started, and a toast explains the refusal instead.
        assertNull(shadowOf(print).getNextStartedActivity());
        assertEquals(print.getString(R.string.invalid_website), ShadowToast.getTextOfLatestToast());

        // "TIDE" in capitals still finds Tidewater, so the search ignores case.
        search(sponsors, "TIDE", 1);
        SponsorsDetailsActivity detail = open(sponsors, 0);
        assertEquals("Tidewater Systems", ((TextView) detail.findViewById(R.id.sponsor_title)).getText().toString());
        assertEquals("Platform partner.", ((TextView) detail.findViewById(R.id.expandable_text)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.sponsor_img)).getDrawable());

        click(detail, R.string.website);
        // An address containing "www" is opened as given, in a VIEW intent.
        Intent site = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.tidewater.example", site.getDataString());

        click(detail, R.string.contact);
        // Idling the main looper commits the dialog's fragment transaction, so it can be found
        // under the tag "Contact".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment contact = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("Contact");
        assertEquals("+15550101501", ((TextView) contact.getView().findViewById(R.id.contact_number)).getText().toString());
        assertEquals("hello@tidewater.example", ((TextView) contact.getView().findViewById(R.id.contact_email)).getText().toString());
        // Tapping the number row starts a tel: intent for that number.
        contact.getView().findViewById(R.id.layout_number).performClick();
        assertEquals("tel:+15550101501", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
