/*
 * Holds the views of one timeline comment row: the user, time, description and image. The
 * constructor finds each view by id and applies FontLoader typefaces: bold for the user name,
 * regular for the description and time. It then registers itself as the row's click listener, but
 * onClick has an empty body, so a tap on the row has no effect.
 */
package io.aida.carrot.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.activities.timeline.TimelineAdapter;
import io.aida.carrot.faq.FeedItem;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public View rootView;

    private TextView userView;
    TextView timeView;
    TextView descriptionView;
    ImageView imageView;

    /**
     * Public and not set by this class; the code that binds the row assigns the item it shows.
     */
    public FeedItem item;

    private Context context;

    /**
     * The owning adapter is kept so the holder can reach it.
     */
    final TimelineAdapter adapter;

    public CommentViewHolder(TimelineAdapter adapter, View itemView, Context context) {
        super(itemView);
        this.adapter = adapter;
        this.rootView = itemView;
        userView = (TextView) this.rootView.findViewById(R.id.user);
        timeView = (TextView) this.rootView.findViewById(R.id.time);
        descriptionView = (TextView) this.rootView.findViewById(R.id.description);
        imageView = (ImageView) this.rootView.findViewById(R.id.image);
        this.context = context;

        userView.setTypeface(FontLoader.robotoBold(this.context));
        descriptionView.setTypeface(FontLoader.robotoRegular(this.context));
        timeView.setTypeface(FontLoader.robotoRegular(this.context));

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }
}
