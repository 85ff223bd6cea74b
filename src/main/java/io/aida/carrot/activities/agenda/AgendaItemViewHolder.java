/*
 * Holds the views of one agenda row and applies Roboto fonts to its text views once, when the
 * holder is created. A tap on the row opens SessionActivity for the row's session. The adapter
 * writes sessionId on every bind, and the click handler sends whatever value was written last.
 */
package io.aida.carrot.activities.agenda;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

public class AgendaItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView locationText;
    public final TextView timeText;
    public final TextView titleText;
    public final TextView speakersText;
    public final ImageView imageView;
    /**
     * Written by the adapter during binding; if a click came before any bind, the extra would be
     * sent as null.
     */
    public String sessionId;
    public View itemView;
    private Context context;

    public AgendaItemViewHolder(View rootView, Context context) {
        super(rootView);
        this.itemView = rootView;
        this.context = context;

        this.locationText = (TextView) itemView.findViewById(R.id.item_location);
        this.timeText = (TextView) itemView.findViewById(R.id.item_time);
        this.titleText = (TextView) itemView.findViewById(R.id.item_title);
        this.speakersText = (TextView) itemView.findViewById(R.id.item_speakers);
        this.imageView = (ImageView) itemView.findViewById(R.id.item_image);

        // The holder itself handles clicks on the whole row, not just one child view.
        rootView.setOnClickListener(this);

        titleText.setTypeface(FontLoader.robotoMedium(context));
        locationText.setTypeface(FontLoader.robotoRegular(context));
        timeText.setTypeface(FontLoader.robotoRegular(context));
        speakersText.setTypeface(FontLoader.robotoLight(context));
    }

    @Override
    public void onClick(View view) {
        // Uses the context given at construction, which the adapter passes on from its own
        // constructor.
        Intent sessionIntent = new Intent(context, SessionActivity.class);
        sessionIntent.putExtra("session_identity", sessionId);

        context.startActivity(sessionIntent);
    }
}
