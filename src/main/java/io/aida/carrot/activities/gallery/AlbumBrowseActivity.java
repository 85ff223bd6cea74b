/*
 * Shows the images of one album in a grid. It reads albumId from the intent, defaulting to 0 when
 * the extra is absent, and reads the event and edition ids from prefs. It loads the album record
 * and its images through EditionService and hands the images to GalleryAdapter as Listables.
 * getScreenName takes the title from the album loaded in onCreate.
 */
package io.aida.carrot.activities.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import io.aida.carrot.adapters.GalleryAdapter;
import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Image;
import io.aida.carrot.faq.Listable;
import io.aida.carrot.faq.Session2;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumBrowseActivity extends SubNavigationActivity {
    private Session2 album;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupSubContent(savedInstanceState, R.layout.gallery_grid);

        GridView gridview = (GridView) findViewById(R.id.photos_grid);
        Intent intent = getIntent();

        int albumId = intent.getIntExtra("albumId", 0);
        int eventId = PrefsHelper.getEvent(this);
        int editionId = PrefsHelper.getEdition(this);
        EditionService service = new EditionService(this);
        // Kept in a field because getScreenName reads its name. That method therefore depends on
        // onCreate having run first.
        album = service.findTrack(editionId, albumId);
        List<Image> items = service.getTrackItems(eventId, editionId, albumId);

        // The images are copied into a new ArrayList<Listable> because a List<Image> cannot be
        // passed where a List<Listable> is expected, even though each Image is a Listable. Unlike
        // GalleryActivity, this passes the real albumId rather than null.
        gridview.setAdapter(new GalleryAdapter(this, PrefsHelper.getEvent(this), PrefsHelper.getEdition(this), albumId, new ArrayList<Listable>(items)));
    }

    @Override
    public String getScreenName() {
        return album.getName();
    }
}
