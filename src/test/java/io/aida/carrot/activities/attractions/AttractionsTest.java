/*
 * Downloads the edition's images, then opens the attractions list from the drawer and checks both
 * rows for title and image. Clicking the first row starts the detail screen, which is built from
 * that intent. The detail is checked for its toolbar title, description, image, map camera and
 * marker, and a directions intent that points the maps site at its coordinates.
 */
package io.aida.carrot.activities.attractions;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.ImageDownloadTask;
import io.aida.carrot.testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Attractions from the drawer (issue 11, job 6). */
public class AttractionsTest extends AppTest {

    @Test
    public void drawerListsAttractionsAndADetailShowsImageMapAndDirections() throws Exception {
        // get() blocks until the image download finishes, so the list and detail screens find
        // image files on disk when they are built.
        new ImageDownloadTask(startApp()).execute(2091).get();
        AttractionsActivity attractions = Robolectric.buildActivity(AttractionsActivity.class, drawerIntent("Attractions")).setup().get();
        RecyclerView list = attractions.findViewById(R.id.attractions);
        until("the attractions", () -> list.getChildCount() == 2);
        assertEquals("Lighthouse walk", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Fish market", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.attraction_image)).getDrawable());

        list.getChildAt(0).performClick();
        AttractionActivity attraction = Robolectric.buildActivity(AttractionActivity.class,
                shadowOf(attractions).getNextStartedActivity()).setup().get();
        assertEquals("Lighthouse walk", ((Toolbar) attraction.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("A short walk to the old lighthouse.", ((TextView) attraction.findViewById(R.id.description)).getText().toString());
        assertNotNull(((ImageView) attraction.findViewById(R.id.image)).getDrawable());
        GoogleMap map = ((MapFragment) attraction.getFragmentManager().findFragmentById(R.id.map)).getMap();
        List<CameraUpdate> camera = map.getCameraUpdates();
        // The first camera update must centre on 12.975, 77.6 and the second must set zoom 16, so
        // the order of the two updates matters; the marker uses the same latitude.
        assertEquals(12.975, camera.get(0).target.latitude, 0);
        assertEquals(77.6, camera.get(0).target.longitude, 0);
        assertEquals(16f, camera.get(1).zoom, 0);
        assertEquals(12.975, map.getMarkers().get(0).getPosition().latitude, 0);

        attraction.findViewById(R.id.venue_get_direction).performClick();
        Intent directions = shadowOf(attraction).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The exact maps URL, with daddr built from the latitude and longitude as they are stored.
        assertEquals("http://maps.google.com/maps?daddr=12.975,77.6", directions.getDataString());
    }
}
