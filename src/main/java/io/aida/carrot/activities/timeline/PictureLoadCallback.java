/*
 * Picasso callback for a post card's Facebook profile picture. It remembers the adapter position
 * the load was started for, so a late result can be checked against the card's current binding.
 */
package io.aida.carrot.activities.timeline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Callback;

class PictureLoadCallback implements Callback {
    final TimelineAdapter adapter;
    final int position;
    final TimelineViewHolder holder;

    PictureLoadCallback(TimelineAdapter adapter, int pos, TimelineViewHolder holderRef) {
        this.adapter = adapter;
        this.position = pos;
        this.holder = holderRef;
    }

    @Override
    public void onSuccess() {
        // Restore the default icon if the holder has been bound to another position meanwhile
        if (position != holder.boundPosition) {
            // holder.item is the item bound now, so the icon matches the card as it currently is.
            Bitmap postIcon = BitmapFactory.decodeResource(adapter.context.getResources(), holder.item.getIconRes());
            holder.avatar.setImageBitmap(postIcon);
        }
    }

    @Override
    public void onError() {
        // A failed load falls back to the current item's icon whatever the position.
        Bitmap postIcon = BitmapFactory.decodeResource(adapter.context.getResources(), holder.item.getIconRes());
        holder.avatar.setImageBitmap(postIcon);
    }
}
