/*
 * Holds the title and description views of one FAQ row. It applies the FontLoader.robotoLight
 * typeface to both once, at creation, and registers itself as the row's click listener. FaqAdapter
 * fills the texts and descriptionText on each bind.
 */
package io.aida.carrot.activities.faq;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

public class FaqViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final FaqAdapter adapter;

    public View itemView;
    public final TextView title;
    public final TextView description;
    /**
     * Set by FaqAdapter.bindViewHolder to the same text shown in description.
     */
    public String descriptionText;

    private Context context;

    public FaqViewHolder(FaqAdapter adapter, View itemView, Context context) {
        super(itemView);

        this.adapter = adapter;
        this.itemView = itemView;
        this.context = context;

        // The views are looked up once here, so later binds only set text and never repeat
        // findViewById.
        title = (TextView)this.itemView.findViewById(R.id.title);
        description = (TextView)this.itemView.findViewById(R.id.description);

        title.setTypeface(FontLoader.robotoLight(context));
        description.setTypeface(FontLoader.robotoLight(context));

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
