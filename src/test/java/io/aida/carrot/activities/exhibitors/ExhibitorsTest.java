/*
 * Tests the exhibitors list with its name search and category filter, and the exhibitor detail
 * with its call, mail and venue map actions. rows reads each position through the sticky-header
 * adapter and pairs the header letter with the name, so tests compare whole lists such as "A
 * Anchor Analytics". tap clicks a position on the wrapped ListView and returns the intent that
 * click started. The filter round trip runs the category screen as its own activity and hands its
 * result back with receiveResult. The map test checks that booth A1 is tinted and that the view is
 * zoomed in on it.
 */
package io.aida.carrot.activities.exhibitors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.activities.venuemap.VenueMapActivity;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.ImageDownloadTask;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.views.TouchImageView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exhibitors (issue 11, jobs 1 and 2). The image download shrinks pictures to the screen: this
 * screen is larger than the venue maps (800x600), so they keep the size their booth areas are given in.
 */
@Config(qualifiers = "w1024dp-h768dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExhibitorsTest extends AppTest {

    /** Each row as its sticky header and name show it. */
    private static List<String> rows(StickyListHeadersListView list) {
        // Headers and rows are built straight from the adapter rather than read from laid-out
        // children, so every position is counted whatever fits on the screen.
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View header = ((StickyListHeadersAdapter) adapter).getHeaderView(i, null, list);
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) header.findViewById(R.id.sticky_header_category)).getText() + " "
                    + ((TextView) row.findViewById(R.id.exhibitor_name)).getText());
        }
        return rows;
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static Intent tap(Activity activity, ListView list, int position) {
        // No view is passed; the id comes from the list, so the item listener sees the same
        // position and id a real tap would give.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listByInitialSearchesByNameAndFiltersByCategory() {
        startApp();
        ExhibitorsActivity exhibitors = Robolectric.buildActivity(ExhibitorsActivity.class, drawerIntent("Exhibitors")).setup().get();
        StickyListHeadersListView list = exhibitors.findViewById(R.id.list_view_exhibitors);
        assertEquals(asList("A Anchor Analytics", "B Buoy Robotics", "C Compass Cloud"), rows(list));

        ((EditText) exhibitors.findViewById(R.id.exhibitor_search_text)).setText("BUOY");
        // The search ignores case here: "BUOY" matches Buoy Robotics, and clearing the text brings
        // all three exhibitors back.
        until("the search", () -> rows(list).equals(asList("B Buoy Robotics")));
        ((EditText) exhibitors.findViewById(R.id.exhibitor_search_text)).setText("");
        until("the whole list", () -> rows(list).size() == 3);

        // The filter is a button set as the action view of a toolbar menu item, and its label
        // switches between FILTER and CLEAR with the filter state.
        Button filter = (Button) ((Toolbar) exhibitors.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_categories).getActionView();
        assertEquals("FILTER", filter.getText().toString());
        filter.performClick();
        // The category picker is started for a result, so its intent is kept as pick to match the
        // result handed back later.
        Intent pick = shadowOf(exhibitors).getNextStartedActivityForResult().intent;
        ExhibitorCategoriesActivity categories = Robolectric.buildActivity(ExhibitorCategoriesActivity.class, pick).setup().get();
        ListView categoryList = categories.findViewById(R.id.list_view_exhibitors_categories);
        // Six entries with All first; typing "soft" narrows them to the single entry software.
        assertEquals(6, categoryList.getCount());
        assertEquals("All", categoryList.getItemAtPosition(0));
        ((EditText) categories.findViewById(R.id.exhibitor_search_text)).setText("soft");
        until("the category search", () -> categoryList.getCount() == 1);
        categoryList.performItemClick(null, 0, categoryList.getItemIdAtPosition(0));
        // Picking a category must finish the picker and return the category name under the
        // "Category" extra.
        assertTrue(categories.isFinishing());
        assertEquals("software", shadowOf(categories).getResultIntent().getStringExtra("Category"));

        // The picker's result code and intent are passed back by hand with receiveResult, which
        // runs the list's result handling.
        shadowOf(exhibitors).receiveResult(pick, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        // Filtering by software keeps Anchor and Compass; position 1 is then Compass Cloud, whose
        // detail intent carries id 1203.
        assertEquals(asList("A Anchor Analytics", "C Compass Cloud"), rows(list));
        assertEquals("CLEAR", filter.getText().toString());
        assertEquals("1203", tap(exhibitors, list.getWrappedList(), 1).getStringExtra("id"));
        // Pressing CLEAR drops the filter, restores all three rows and sets the label back to
        // FILTER.
        filter.performClick();
        assertEquals(3, rows(list).size());
        assertEquals("FILTER", filter.getText().toString());
    }

    @Test
    public void detailCallsMailsAndShowsTheBoothOnItsVenueMap() throws Exception {
        // The venue map image must already be on disk before the detail screen's map action is
        // used.
        new ImageDownloadTask(startApp()).execute(2091).get();
        // This list is built with no intent, unlike the drawer launch in the first test.
        ExhibitorsActivity exhibitors = Robolectric.buildActivity(ExhibitorsActivity.class).setup().get();
        Intent open = tap(exhibitors, ((StickyListHeadersListView) exhibitors.findViewById(R.id.list_view_exhibitors)).getWrappedList(), 0);
        ExhibitorDetailActivity detail = Robolectric.buildActivity(ExhibitorDetailActivity.class, open).setup().get();
        // The categories are shown as one comma-joined string, "analytics,software".
        assertEquals(asList("Anchor Analytics", "Hall: Ground", "Stall: A1", "Rita Gomes", "+15550101201",
                "booth@anchor.example", "Port Avery", "analytics,software", "Dashboards for fleets."),
                texts(detail, R.id.exhibitor_name, R.id.exhibitor_hall, R.id.exhibitor_stall, R.id.contact_person_name,
                        R.id.exhibitor_mobile_phone, R.id.exhibitor_email, R.id.exhibitor_address,
                        R.id.exhibitor_categories, R.id.exhibitor_description));

        detail.findViewById(R.id.call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+15550101201", call.getDataString());
        detail.findViewById(R.id.email).performClick();
        // The mail button starts a wrapping intent whose EXTRA_INTENT is the ACTION_SEND, with the
        // address first in EXTRA_EMAIL.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("booth@anchor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        detail.findViewById(R.id.venue_map_get_direction).performClick();
        VenueMapActivity map = Robolectric.buildActivity(VenueMapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Idling for 300 ms lets work the map screen posts on the main looper run before the image
        // and its matrix are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TouchImageView mapView = map.findViewById(R.id.map);
        Bitmap image = ((BitmapDrawable) mapView.getDrawable()).getBitmap();
        assertEquals(800, image.getWidth());
        // Booth A1 spans (100,100)-(250,200): it is tinted green and the map is zoomed in on it.
        assertNotEquals(image.getPixel(400, 500), image.getPixel(175, 150));
        float[] values = new float[9];
        // values[0] is the x scale of the image matrix. For a view of 1200x600, fit =
        // min(1200/800, 600/600) = 1.0, so the scale must equal getMaxZoom().
        mapView.getImageMatrix().getValues(values);
        float fit = Math.min(mapView.getWidth() / 800f, mapView.getHeight() / 600f);
        assertEquals(fit * mapView.getMaxZoom(), values[0], 0.001);
        // (175,150) is the midpoint of booth A1, (100,100)-(250,200). Mapped through the matrix,
        // it must land inside the view, which shows the zoom is centred near the booth.
        float[] centre = {175, 150};
        mapView.getImageMatrix().mapPoints(centre);
        assertTrue(centre[0] > 0 && centre[0] < mapView.getWidth() && centre[1] > 0 && centre[1] < mapView.getHeight());
    }
}
