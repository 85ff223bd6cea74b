/*
 * Caches the views of one chat message row: a container, the message text and time, and a profile
 * image for each side. imageLoaded is set by MarkLoadedCallback once Picasso reports a successful
 * load. The other two flags are plain public fields with no logic here.
 */
package io.aida.carrot.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.aida.carrot.tanishq.R;

/**
 * Holder for one chat message row. All flags start false. clearText empties only the two text
 * views and leaves images and flags as they are.
 */
public class MessageHolder extends RecyclerView.ViewHolder {
    public final LinearLayout messageContainer;
    public final TextView messageText;
    public final TextView messageTime;
    public final ImageView profileImgLeft;
    public final ImageView profileImgRight;
    public boolean imageLoaded;
    public boolean otherAvatarLoaded;
    public boolean selected;

    public MessageHolder(View view) {
        super(view);
        this.messageContainer = (LinearLayout) view.findViewById(R.id.messageContainer);
        this.messageText = (TextView) view.findViewById(R.id.messageText);
        this.messageTime = (TextView) view.findViewById(R.id.messageTime);
        this.profileImgLeft = (ImageView) view.findViewById(R.id.profileImgLeft);
        this.profileImgRight = (ImageView) view.findViewById(R.id.profileImgRight);
        this.selected = false;
        this.imageLoaded = false;
    }

    public void clearText() {
        this.messageText.setText("");
        this.messageTime.setText("");
    }
}
