/*
 * Sends the About screen's website address, read from string resources on each tap, to whichever
 * app handles a view intent for it, such as a browser.
 */
package io.aida.carrot.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.aida.carrot.tanishq.R;

/**
 * Opens the website named on the About screen.
 */
class AboutWebsiteListener implements View.OnClickListener {
    final AboutCarrotActivity activity;

    AboutWebsiteListener(AboutCarrotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.about_website_url)));
        activity.startActivity(intent);
    }
}
