package io.aida.carrot.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.aida.carrot.activities.gallery.AlbumBrowseActivity;
import io.aida.carrot.activities.gallery.GalleryPagerActivity;
import io.aida.carrot.faq.Listable;
import io.aida.carrot.faq.Session2;

/**
 * An album opens its grid. An image opens the pager at that image, over the album's images, or
 * over the whole catalogue when no album is given.
 */
class GalleryItemClickListener implements View.OnClickListener {
    final Context context;
    final Listable item;
    final Integer albumId;

    GalleryItemClickListener(Context context, Listable item, Integer albumId) {
        this.context = context;
        this.item = item;
        this.albumId = albumId;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (item instanceof Session2) {
            intent = new Intent(context, AlbumBrowseActivity.class);
            intent.putExtra("albumId", item.getId().intValue());
        } else {
            intent = new Intent(context, GalleryPagerActivity.class);
            intent.putExtra("itemId", item.getId().intValue());
            // GalleryPagerActivity reads a missing "albumId" as the whole catalogue.
            if (albumId != null) {
                intent.putExtra("albumId", albumId.intValue());
            }
        }
        context.startActivity(intent);
    }
}
