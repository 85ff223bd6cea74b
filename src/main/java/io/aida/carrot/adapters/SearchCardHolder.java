/*
 * Caches the views of one connect_card row for SearchableConnectAdapter. The adapter calls reset
 * at the start of each bind and then changes the badge, button background and listeners to match
 * the connection state. The adapter reference supplies the context for drawable lookups.
 */
package io.aida.carrot.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

public class SearchCardHolder extends RecyclerView.ViewHolder {
    public final Button button;
    public final TextView name;
    public final TextView badge;
    public final TextView designation;
    public final TextView company;
    public final ImageView delegateImage;
    /**
     * Set at bind time so SearchImageCallback can tell whether the card was reused before its
     * photo arrived.
     */
    public int position;
    final SearchableConnectAdapter adapter;

    public SearchCardHolder(SearchableConnectAdapter searchableConnectAdapter, View view, Context context) {
        super(view);
        this.adapter = searchableConnectAdapter;
        this.name = (TextView) view.findViewById(R.id.name);
        this.name.setTypeface(FontLoader.robotoLight(context));
        this.badge = (TextView) view.findViewById(R.id.badge);
        this.designation = (TextView) view.findViewById(R.id.designation);
        this.company = (TextView) view.findViewById(R.id.company);
        this.delegateImage = (ImageView) view.findViewById(R.id.delegate_image);
        this.button = (Button) view.findViewById(R.id.button);
    }

    /**
     * Undoes everything a bind may change on the button and badge, such as the pending background
     * or a visible unread count, so a recycled card starts from the plain request look.
     */
    public void reset() {
        this.name.setText("");
        this.designation.setText("");
        this.company.setText("");
        this.button.setEnabled(true);
        this.delegateImage.setImageResource(R.drawable.anon);
        this.button.setTextColor(Color.BLACK);
        this.badge.setVisibility(View.GONE);
        this.button.setBackgroundDrawable(this.adapter.context.getResources().getDrawable(R.drawable.chat_request));
    }

    public void resetImage() {
        this.delegateImage.setImageResource(R.drawable.anon);
    }
}
