/*
 * Robolectric tests, with native graphics, for the venue map screens. The maps list opens a map,
 * where a tapped booth is tinted and a dialog leads to its exhibitor. Directions either draw a
 * route on one map or name the halls to pass through to reach another map. Each test first starts
 * the app and downloads the images of edition 2091, and most checks read pixels straight from the
 * bitmap the map view shows. Screens are chained by building each next activity from the intent
 * the previous one started, idling the main looper so posted work has run first.
 */
package io.aida.carrot.activities.venuemap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import io.aida.carrot.activities.exhibitors.ExhibitorDetailActivity;
import io.aida.carrot.activities.exhibitors.ExhibitorsActivity;
import io.aida.carrot.faq.Exhibitor;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.ImageDownloadTask;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.util.StoragePaths;
import io.aida.carrot.views.TouchImageView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Venue maps and directions between booths (issue 11, jobs 3 and 4), on the default 320x470 screen:
 * the maps (800x600) keep the size their booth areas are given in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VenueMapTest extends AppTest {
    /**
     * Context returned by startApp; the tests use it to build intents for the map screen.
     */
    private Context app;

    @Before
    public void downloadTheEditionAndItsImages() throws Exception {
        app = startApp();
        // get() blocks until the task finishes, so every map image is on disk before a test opens
        // a map.
        new ImageDownloadTask(app).execute(2091).get();
    }

    /** Opens the map screen and lets its first drawing (200 ms after start) run. */
    private static VenueMapActivity map(Intent intent) {
        VenueMapActivity map = Robolectric.buildActivity(VenueMapActivity.class, intent).setup().get();
        // Waiting 300 ms covers the 200 ms delay before the first drawing, with margin, so image()
        // sees the drawn bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return map;
    }

    private static Bitmap image(VenueMapActivity map) {
        // Casts assume the map view holds a BitmapDrawable; on a map with no image, call
        // getDrawable() directly, as the last test does.
        return ((BitmapDrawable) ((TouchImageView) map.findViewById(R.id.map)).getDrawable()).getBitmap();
    }

    /** Whether the map point shows the map's own colour under the green of a highlighted booth. */
    private static boolean highlighted(Bitmap image, int x, int y) {
        // The pixel 5 px in from the bottom-left corner is taken as untinted map colour, so booths
        // and the route must not reach it.
        int plain = image.getPixel(5, image.getHeight() - 5), shown = image.getPixel(x, y);
        // A highlight mixes pure green at weight 100/255 over the plain colour at 155/255; e.g.
        // plain green 200 gives (25500 + 31000) / 255 = 221, plain red 200 gives 31000 / 255 =
        // 121, each allowed to be off by up to 3.
        return Math.abs(Color.green(shown) - (100 * 255 + 155 * Color.green(plain)) / 255) < 4
                && Math.abs(Color.red(shown) - 155 * Color.red(plain) / 255) < 4;
    }

    /** The screen the activity started (a dialog's button reaches its listener through the looper). */
    private static Intent next(Activity activity) {
        // Idling first runs the listener queued by a dialog button click, so its startActivity has
        // happened before the shadow is asked.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mapsListOpensAMapWhereATappedBoothIsHighlightedAndLeadsToItsExhibitor() {
        VenueMapsActivity maps = Robolectric.buildActivity(VenueMapsActivity.class, drawerIntent("Venue maps")).setup().get();
        ListView list = maps.findViewById(R.id.list_view_venue_maps);
        // The seeded edition has exactly two maps, listed by name in this order.
        assertEquals(2, list.getCount());
        assertEquals("Hall A", list.getItemAtPosition(0));
        assertEquals("Hall B", list.getItemAtPosition(1));
        list.performItemClick(null, 0, 0);
        VenueMapActivity map = map(next(maps));
        // 800 is the map's own width, so image coordinates below equal booth coordinates without
        // rescaling.
        assertEquals(800, image(map).getWidth());
        // No booth is selected yet, so directions are off and the A2 centre is untinted.
        assertFalse(map.findViewById(R.id.get_directions).isEnabled());
        assertFalse(highlighted(image(map), 575, 400));

        // A short tap inside booth A2, (500,350)-(650,450) on the map, near its top-left corner.
        TouchImageView mapView = map.findViewById(R.id.map);
        float[] booth = {510, 360};
        // The view scales the map to fit the screen, so the map point is passed through the image
        // matrix to get the screen point to touch.
        mapView.getImageMatrix().mapPoints(booth);
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, booth[0], booth[1], 0));
        // Down and up at the same point 10 ms apart form a short tap rather than a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, booth[0], booth[1], 0));
        // (575,400) is the centre of A2: x halfway between 500 and 650, y halfway between 350 and
        // 450; (175,150) belongs to the other booth, which stays plain.
        assertTrue(highlighted(image(map), 575, 400));
        assertFalse(highlighted(image(map), 175, 150));
        assertTrue(map.findViewById(R.id.get_directions).isEnabled());

        // The exhibitor dialog appears only after a delay, so the looper is run 500 ms forward
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Buoy Robotics", shadowOf(dialog).getTitle().toString());
        // The message begins with a newline before the floor and booth lines.
        assertEquals("\nFloor : Ground\nBooth : A2", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent visit = next(map);
        assertEquals(ExhibitorDetailActivity.class.getName(), visit.getComponent().getClassName());
        // The exhibitor screen receives the booth's exhibitor id as a string extra.
        assertEquals("1202", visit.getStringExtra("id"));
    }

    @Test
    public void directionsDrawALineOnTheSameMapAndNameTheExitAndEntryToAnother() {
        // Opening the map with exhibitor 1201 preselects that exhibitor's booth, which enables
        // directions.
        VenueMapActivity from = map(new Intent(app, VenueMapActivity.class).putExtra("exhibitor_identity", "1201"));
        from.findViewById(R.id.get_directions).performClick();
        // Directions start the exhibitors list as a destination picker; its intent builds the next
        // activity.
        ExhibitorsActivity destinations = Robolectric.buildActivity(ExhibitorsActivity.class, next(from)).setup().get();
        ListView list = ((StickyListHeadersListView) destinations.findViewById(R.id.list_view_exhibitors)).getWrappedList();
        // The picker lists two destinations, with the exhibitor on the same hall first.
        assertEquals(2, list.getCount());
        assertEquals("Buoy Robotics", ((Exhibitor) list.getItemAtPosition(0)).getName());

        // Choosing a destination on the same hall reopens the map as a route between the two
        // booths.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        VenueMapActivity route = map(next(destinations));
        Bitmap image = image(route);
        // Both booths are green, the red line joins their centres (175,150) and (575,400), and the
        // view is zoomed out to show it.
        assertTrue(highlighted(image, 240, 110));
        // These points lie inside each booth but off the straight line between the centres, so
        // green shows there rather than red.
        assertTrue(highlighted(image, 520, 440));
        // The midpoint of the centres, ((175+575)/2, (150+400)/2) = (375,275), lies on the line
        // and must be pure red.
        assertEquals(Color.RED, image.getPixel(375, 275));
        TouchImageView mapView = route.findViewById(R.id.map);
        float[] values = new float[9];
        mapView.getImageMatrix().getValues(values);
        // values[0] is the x scale; the route view is zoomed to fit the whole 800x600 map, the
        // smaller of the width and height ratios.
        assertEquals(Math.min(mapView.getWidth() / 800f, mapView.getHeight() / 600f), values[0], 0.001);

        // The second destination is on the other hall, so a dialog naming the halls to pass
        // through opens instead of a route.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\nExit : Hall A\nEnter : Hall B", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog opens the destination's hall, where its booth is tinted.
        VenueMapActivity other = map(next(destinations));
        assertEquals("Hall B", other.venueMap.getName());
        assertTrue(highlighted(image(other), 375, 260));
    }

    @Test
    public void aMapWhoseImageIsNotDownloadedYetOpensEmptyForABoothAndARoute() {
        // Every downloaded map image is removed, and each delete must succeed, so no map has a
        // bitmap to show.
        for (File image : StoragePaths.getVenueMapsDir(2091, 2091).listFiles()) {
            assertTrue(image.delete());
        }
        VenueMapActivity from = map(new Intent(app, VenueMapActivity.class).putExtra("exhibitor_identity", "1201"));
        // A missing image leaves the view without a drawable rather than failing to open.
        assertNull(((TouchImageView) from.findViewById(R.id.map)).getDrawable());
        from.findViewById(R.id.get_directions).performClick();
        ExhibitorsActivity destinations = Robolectric.buildActivity(ExhibitorsActivity.class, next(from)).setup().get();
        ListView list = ((StickyListHeadersListView) destinations.findViewById(R.id.list_view_exhibitors)).getWrappedList();
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        VenueMapActivity route = map(next(destinations));
        // The route screen still knows its destination exhibitor although nothing is drawn.
        assertEquals("1202", route.destinationExhibitor.getIdentity());
        assertNull(((TouchImageView) route.findViewById(R.id.map)).getDrawable());
    }
}
