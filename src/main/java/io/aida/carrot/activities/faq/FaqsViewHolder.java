/*
 * One row of the FAQ section list. It keeps the title view and applies the FontLoader.robotoLight
 * typeface. On a tap it starts FaqActivity with the bound section identity in the "faq_identity"
 * extra, which FaqActivity reads in onCreate.
 */
package io.aida.carrot.activities.faq;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

public class FaqsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final FaqsAdapter adapter;

    public View itemView;
    public final TextView title;
    /**
     * The section identity. FaqsAdapter refreshes it on each bind.
     */
    public String faqIdentity;

    private Context context;

    public FaqsViewHolder(FaqsAdapter adapter, View itemView, Context context) {
        super(itemView);

        this.adapter = adapter;
        this.itemView = itemView;
        this.context = context;

        title = (TextView)this.itemView.findViewById(R.id.title);
        title.setTypeface(FontLoader.robotoLight(context));

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Uses the context given at creation, which comes from the adapter's context.
        Intent intent = new Intent(context, FaqActivity.class);
        // The extra key must match the one FaqActivity reads.
        intent.putExtra("faq_identity", this.faqIdentity);
        context.startActivity(intent);
    }
}
