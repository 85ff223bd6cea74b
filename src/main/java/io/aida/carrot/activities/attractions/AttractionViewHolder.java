/*
 * Holds one attraction row's title and image views, and opens AttractionActivity for that row when
 * it is tapped. The adapter sets attractionIdentity on each bind, and onClick sends it as the
 * "attraction_identity" extra.
 */
package io.aida.carrot.activities.attractions;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

public class AttractionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView titleView;
    public final ImageView imageView;
    /**
     * This is written by AttractionAdapter.onBindViewHolder and is null until the first bind.
     */
    public String attractionIdentity;
    public View rootView;
    final AttractionAdapter adapter;
    private Context context;

    public AttractionViewHolder(AttractionAdapter adapter, View view, Context context) {
        super(view);
        this.adapter = adapter;
        this.rootView = view;
        this.context = context;
        this.titleView = (TextView) rootView.findViewById(R.id.title);
        this.imageView = (ImageView) rootView.findViewById(R.id.attraction_image);
        // The font is applied once here rather than per bind, since the holder and its views are
        // reused.
        this.titleView.setTypeface(FontLoader.robotoLight(context));
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, AttractionActivity.class);
        intent.putExtra("attraction_identity", attractionIdentity);
        context.startActivity(intent);
    }
}
