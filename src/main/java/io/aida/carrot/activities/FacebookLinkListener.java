/*
 * Turns a tap on the About screen's first social link into a view intent for the URL kept in
 * string resources.
 */
package io.aida.carrot.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.aida.carrot.tanishq.R;

/**
 * Opens the page behind the About screen's first social link.
 */
class FacebookLinkListener implements View.OnClickListener {
    final AboutCarrotActivity activity;

    FacebookLinkListener(AboutCarrotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Uri.parse does not check the address; the system or the user picks the app that opens
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.about_fb_link_url)));
        activity.startActivity(intent);
    }
}
