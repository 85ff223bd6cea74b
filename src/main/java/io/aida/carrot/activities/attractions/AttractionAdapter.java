/*
 * Binds a shared LocationList of attractions to RecyclerView rows. Each row shows the title and,
 * when a stored file exists, the attraction's image. Its holder keeps the identity that
 * AttractionViewHolder.onClick passes on. The list is held by reference, so its owner refills it
 * and calls notifyDataSetChanged, as AttractionsActivity does.
 */
package io.aida.carrot.activities.attractions;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.aida.carrot.faq.Location;
import io.aida.carrot.faq.LocationList;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import java.io.File;

public class AttractionAdapter extends RecyclerView.Adapter<AttractionViewHolder> {

    private final LayoutInflater inflater;
    /**
     * This is the same list object the activity refills; its size and items are read on each call.
     */
    private final LocationList attractions;
    private final Context context;

    public AttractionAdapter(LocationList attractions, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.attractions = attractions;
        this.context = context;
    }

    @Override
    public AttractionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemLayoutView = inflater.inflate(R.layout.attractions_attractions_item, parent, false);
        // The holder gets the context so that its click can start the detail screen.
        return new AttractionViewHolder(this, itemLayoutView, context);
    }

    @Override
    public void onBindViewHolder(AttractionViewHolder holder, int position) {
        Location attraction = attractions.get(position);
        holder.titleView.setText(attraction.getTitle());
        // This is set again on every bind because holders are reused for different positions.
        holder.attractionIdentity = attraction.getIdentity();

        try {
            String imageId = attraction.getImageId();
            if (imageId != null) {
                // The path follows the same rule as the detail screen: event and edition from
                // preferences, then the image id as the file name.
                File image = new File (StoragePaths.getAttractionDir(PrefsHelper.getEvent(context), PrefsHelper.getEdition(context)),imageId);
                if (image.exists()) {
                    holder.imageView.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
                }
            }
        } catch (Exception e) {
            Log.e("SessionActivity","error setting image", e);
        }
    }

    @Override
    public int getItemCount() {
        return attractions.size();
    }
}
