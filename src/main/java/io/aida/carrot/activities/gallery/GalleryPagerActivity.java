/*
 * Full-screen pager over a gallery's images, with a circle indicator and a share action. onCreate
 * starts an ImageDownloadTask for the edition and then chooses the image list. When the "albumId"
 * extra is missing (-1) it uses the catalogue, otherwise that album's images. It opens the pager
 * at the page whose image id matches "itemId". The share handler later reads the items and pager
 * fields set here and sends the local file of the page on screen.
 */
package io.aida.carrot.activities.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import io.aida.carrot.adapters.ItemPagerAdapter;
import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Image;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.ImageDownloadTask;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;
import me.relex.circleindicator.CircleIndicator;

import java.io.File;
import java.util.List;

public class GalleryPagerActivity extends SubNavigationActivity {

    /**
     * The same list feeds ItemPagerAdapter, so a pager position is also an index into this list.
     */
    private List<Image> items;
    private ViewPager pager;
    /**
     * eventId and editionId are passed to the service and StoragePaths in that order.
     */
    private int eventId;
    private int editionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupSubContent(savedInstanceState, R.layout.gallery_pager);
        eventId = PrefsHelper.getEvent(this);
        editionId = PrefsHelper.getEdition(this);
        new ImageDownloadTask(this).execute(editionId);

        EditionService service = new EditionService(this);

        Bundle bundle = this.getIntent().getExtras();
        // The default of -1 marks "no album" and selects the catalogue branch below.
        int albumId = bundle.getInt("albumId", -1);
        // Bundle.getInt returns 0 when the key is absent. If no image has that id, indexOfItem
        // also falls back to page 0.
        int itemId = bundle.getInt("itemId");

        if(albumId == -1){
            items = service.getCatalogueItems(eventId, editionId);
        } else {
            items = service.getTrackItems(eventId, editionId, albumId);
        }

        pager = (ViewPager) findViewById(R.id.catalogue_pager);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.catalogue_pager_indicator);
        ItemPagerAdapter adapter = new ItemPagerAdapter(getSupportFragmentManager(), items);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // Example: image ids [7, 12, 30] and itemId 12 give idx 1, so the second page opens.
        int idx = indexOfItem(items, itemId);
        pager.setCurrentItem(idx);
    }

    /**
     * Linear search where the first match wins. It returns 0 both when nothing matches and when
     * the list is empty, so the pager then opens at the first page.
     */
    private int indexOfItem(List<Image> items, int itemId) {
        for (int i = 0; i < items.size(); i++) {
            // itemId is autoboxed for the equals call on the image id.
            if(items.get(i).getId().equals(itemId)){
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        // Adds share_menu to the menu first, then returns whatever the parent implementation
        // returns.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()){
            case R.id.action_share:
                // Shares the page currently on screen. The stream points at the local file named
                // by the image's file name in the catalogue directory for eventId and editionId.
                Image image = items.get(pager.getCurrentItem());
                Intent share = new Intent(Intent.ACTION_SEND);
                // The MIME type is always image/jpeg, whatever the file's name.
                share.setType("image/jpeg");
                File path = StoragePaths.getCatalogueDir(eventId, editionId);
                File file = new File(path, image.getFileName());
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(share, "Share"));
                handled = true;
                break;

            default:
                // Any other menu item is left to the parent class.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public String getScreenName() {
        return "Gallery";
    }
}
