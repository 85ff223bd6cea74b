/*
 * Binds FaqItem entries to rows inflated from faq_faq_item. The framework's onCreateViewHolder and
 * onBindViewHolder forward to the typed inflateViewHolder and bindViewHolder. The list is held by
 * reference, so the row count and contents follow whatever the owning activity puts in it.
 */
package io.aida.carrot.activities.faq;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.aida.carrot.faq.FaqItem;
import io.aida.carrot.tanishq.R;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    /**
     * Shared with the owning activity; getItemCount reads its current size on each call.
     */
    private final List<FaqItem> items;
    private final Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place holders are created, and it
        // always builds a FaqViewHolder.
        bindViewHolder((FaqViewHolder) holder, position);
    }

    public FaqAdapter(List<FaqItem> items, Context context) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public FaqViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        // Passing false for attachToRoot leaves adding the row to the parent to RecyclerView
        // itself.
        return new FaqViewHolder(this, inflater.inflate(R.layout.faq_faq_item, parent, false), context);
    }

    public void bindViewHolder(FaqViewHolder holder, int position) {

        FaqItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // Copied onto the holder as well as shown, and reset on every bind because holders are
        // recycled between positions.
        holder.descriptionText = item.getDescription();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
