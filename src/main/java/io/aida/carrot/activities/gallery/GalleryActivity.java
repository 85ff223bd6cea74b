/*
 * Top-level gallery grid for the current event and edition. It shows the albums (Session2) and the
 * loose catalogue images together. Both are merged into one Listable list and passed to
 * GalleryAdapter with a null album id.
 */
package io.aida.carrot.activities.gallery;

import android.os.Bundle;
import android.widget.GridView;

import io.aida.carrot.adapters.GalleryAdapter;
import io.aida.carrot.activities.NavigationMenuActivity;
import io.aida.carrot.faq.Image;
import io.aida.carrot.faq.Listable;
import io.aida.carrot.faq.Session2;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends NavigationMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupSubContent(savedInstanceState, R.layout.gallery_grid);

        GridView gridview = (GridView) findViewById(R.id.photos_grid);

        int eventId = PrefsHelper.getEvent(this);
        int editionId = PrefsHelper.getEdition(this);
        EditionService service = new EditionService(this);
        List<Session2> albums = service.getTracks(eventId, editionId);
        List<Image> items = service.getCatalogueItems(eventId, editionId);
        List<Listable> listables = new ArrayList<>();

        // Albums are added before images, so they fill the first grid positions. Reordering these
        // two calls changes what each position shows.
        listables.addAll(albums);
        listables.addAll(items);

        // Passes null for the album id, where AlbumBrowseActivity passes the id of the album it
        // shows.
        gridview.setAdapter(new GalleryAdapter(this, eventId, editionId, null, listables));
    }

    @Override
    public String getActionBarTitle() {
        return "Gallery";
    }
}
