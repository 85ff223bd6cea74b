/*
 * Caches the views of one connect_card row for ConnectAdapter, which calls reset at the start of
 * each bind and then fills in text, image and listener. The button keeps the accept_request
 * background, which is set once here.
 */
package io.aida.carrot.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

public class ConnectCardHolder extends RecyclerView.ViewHolder {
    public final Button button;
    public final TextView company;
    public final TextView designation;
    public final ImageView delegateImage;
    public final TextView name;
    /**
     * Position and speaker id of the current binding; the position lets ConnectImageCallback
     * detect a card reused for another row.
     */
    public int position;
    public int speakerId;

    public ConnectCardHolder(View view, Context context) {
        super(view);
        this.name = (TextView) view.findViewById(R.id.name);
        this.name.setTypeface(FontLoader.robotoLight(context));
        this.delegateImage = (ImageView) view.findViewById(R.id.delegate_image);
        this.designation = (TextView) view.findViewById(R.id.designation);
        this.company = (TextView) view.findViewById(R.id.company);
        this.button = (Button) view.findViewById(R.id.button);
        this.button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.accept_request));
    }

    /**
     * Restores blank text, the placeholder image and an enabled button, so nothing from an earlier
     * binding carries over.
     */
    public void reset() {
        this.name.setText("");
        this.designation.setText("");
        this.company.setText("");
        this.delegateImage.setImageResource(R.drawable.anon);
        this.button.setEnabled(true);
    }

    public void resetImage() {
        this.delegateImage.setImageResource(R.drawable.anon);
    }
}
