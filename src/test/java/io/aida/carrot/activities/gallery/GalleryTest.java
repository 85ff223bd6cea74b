/*
 * Downloads the images, then walks the gallery: the grid of albums and loose images, one album's
 * own grid, and the pager opened on a tapped image with its indicator and share action. Each
 * screen is built from the intent the previous click started. cells builds every grid cell through
 * the adapter and asserts that each one has a drawable, so a missing image fails wherever cells is
 * called.
 */
package io.aida.carrot.activities.gallery;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.ImageDownloadTask;
import io.aida.carrot.testing.AppTest;
import me.relex.circleindicator.CircleIndicator;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery from the drawer (issue 11, job 7). */
public class GalleryTest extends AppTest {

    /** The grid's cells as the gallery adapter makes them. */
    private static List<View> cells(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing no recycled view makes the adapter build a fresh cell for each position,
            // independent of layout.
            View cell = adapter.getView(i, null, grid);
            assertNotNull(((ImageView) cell.findViewById(R.id.image)).getDrawable());
            cells.add(cell);
        }
        return cells;
    }

    private static String title(View cell) {
        return ((TextView) cell.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void albumsAndImagesThenAnAlbumsImagesThenThePagerWithIndicatorAndShare() throws Exception {
        new ImageDownloadTask(startApp()).execute(2091).get();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, drawerIntent("Gallery")).setup().get();
        List<View> cells = cells(gallery.findViewById(R.id.photos_grid));
        // Images tagged "updates" (all of album "Day one") belong to the updates feed, not here.
        assertEquals(3, cells.size());
        // Only the album cell has a title; the two loose images show an empty one.
        assertEquals(asList("Expo", "", ""), asList(title(cells.get(0)), title(cells.get(1)), title(cells.get(2))));

        cells.get(0).performClick();
        AlbumBrowseActivity album = Robolectric.buildActivity(AlbumBrowseActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertEquals("Expo", ((Toolbar) album.findViewById(R.id.toolbar)).getTitle().toString());
        List<View> images = cells(album.findViewById(R.id.photos_grid));
        assertEquals(2, images.size());

        // Tapping the second of the album's two images must open the pager on item 1.
        images.get(1).performClick();
        GalleryPagerActivity pager = Robolectric.buildActivity(GalleryPagerActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        ViewPager pages = pager.findViewById(R.id.catalogue_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        CircleIndicator indicator = pager.findViewById(R.id.catalogue_pager_indicator);
        assertEquals(2, indicator.getChildCount());
        // The pager adds its page views after setup, so the test waits for at least one child,
        // then checks the image in the last child.
        until("the page's image", () -> pages.getChildCount() > 0);
        assertNotNull(((ImageView) pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.catalogue_image)).getDrawable());

        // Share starts a wrapping intent around an ACTION_SEND whose stream URI names
        // gallery-954.png and points at a file that exists on disk.
        shadowOf(pager).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("gallery-954.png", stream.getLastPathSegment());
        assertTrue(new File(stream.getPath()).exists());
    }
}
