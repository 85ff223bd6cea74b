/*
 * Binds FaqSection entries from a FaqSectionList to rows inflated from faq_faqs_item. The
 * framework callbacks forward to the typed inflate and bind methods. Binding sets the row title
 * and stores the section identity on the holder, and the holder's click handler passes that
 * identity on to FaqActivity. The list is held by reference, so updates made by the owner appear
 * after it notifies the adapter.
 */
package io.aida.carrot.activities.faq;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.aida.carrot.faq.FaqSection;
import io.aida.carrot.faq.FaqSectionList;
import io.aida.carrot.tanishq.R;

public class FaqsAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final FaqSectionList items;
    private final Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder only ever creates FaqsViewHolder instances.
        bindViewHolder((FaqsViewHolder) holder, position);
    }

    public FaqsAdapter(FaqSectionList items, Context context) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public FaqsViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        return new FaqsViewHolder(this, inflater.inflate(R.layout.faq_faqs_item, parent, false), context);
    }

    public void bindViewHolder(FaqsViewHolder holder, int position) {

        FaqSection item = items.get(position);
        holder.title.setText(item.getTitle());
        // This must be reset on every bind. A recycled holder would otherwise open the section it
        // showed before.
        holder.faqIdentity = item.getIdentity();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}
