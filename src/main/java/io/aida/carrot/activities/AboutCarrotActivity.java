/*
 * Builds the static about screen. It applies fonts to the labels and values, and attaches click
 * listeners that open the website, start an email and follow three social links. Labels use the
 * medium font, and the clickable website and address values use the light one.
 */
package io.aida.carrot.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

public class AboutCarrotActivity extends SubNavigationActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.about_carrot);

        TextView desc = (TextView) findViewById(R.id.description);
        desc.setTypeface(FontLoader.robotoMedium(this));

        TextView contactUs = (TextView) findViewById(R.id.contact_us);
        contactUs.setTypeface(FontLoader.robotoMedium(this));

        TextView websiteLabel = (TextView) findViewById(R.id.website);
        websiteLabel.setTypeface(FontLoader.robotoMedium(this));

        TextView url = (TextView) findViewById(R.id.web_url);
        url.setTypeface(FontLoader.robotoLight(this));
        url.setOnClickListener(new AboutWebsiteListener(this));

        TextView emailLabel = (TextView) findViewById(R.id.carrot_email);
        emailLabel.setTypeface(FontLoader.robotoMedium(this));

        TextView emailAddress = (TextView) findViewById(R.id.email_address);
        emailAddress.setTypeface(FontLoader.robotoLight(this));
        emailAddress.setOnClickListener(new AboutEmailListener(this));

        // Each image gets its own listener, built with this activity as its context.
        ImageView fb = (ImageView) findViewById(R.id.fb_link);
        fb.setOnClickListener(new FacebookLinkListener(this));

        ImageView twitter = (ImageView) findViewById(R.id.twit_link);
        twitter.setOnClickListener(new TwitterLinkListener(this));

        ImageView linkedin = (ImageView) findViewById(R.id.linked_in_link);
        linkedin.setOnClickListener(new LinkedInLinkListener(this));
    }

    /**
     * Returns a fixed screen label that does not depend on the loaded edition.
     */
    @Override
    public String getScreenName() {
        return "Carrot";
    }
}
