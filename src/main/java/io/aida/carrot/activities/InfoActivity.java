/*
 * Shows the stored edition's details, namely title, date range, venue, location line, description
 * and cover image, and offers website and organiser-contact actions. onCreate finds and styles the
 * views, then loadEvent fills them. loadEvent also keeps the website, phone and email in fields
 * that gotoWebsite and showContactDialog read later. An empty optional text hides its view rather
 * than leaving a blank line.
 */
package io.aida.carrot.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.activities.contact.ContactOrganizerFragment;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import java.io.File;

public class InfoActivity extends SubNavigationActivity {

    /**
     * These three stay null when no edition is stored. gotoWebsite then does nothing, and the
     * contact dialog receives null values.
     */
    private String websiteUrl;
    private String organizerPhone;
    private String organizerEmail;

    private ImageView imageView;
    private TextView nameView;
    private TextView dateView;
    private TextView placeView;
    private TextView locationView;
    private TextView descView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info);

        findViews();
        loadEvent();
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout.
     */
    private void findViews() {

        imageView = (ImageView) findViewById(R.id.event_image);
        nameView = (TextView) findViewById(R.id.event_name);
        dateView = (TextView) findViewById(R.id.event_date);
        placeView = (TextView) findViewById(R.id.event_place);
        locationView = (TextView) findViewById(R.id.event_location);
        descView = (TextView) findViewById(R.id.info_desc);

        nameView.setTypeface(FontLoader.robotoBold(this));
        dateView.setTypeface(FontLoader.robotoLight(this));
        placeView.setTypeface(FontLoader.robotoLight(this));
        locationView.setTypeface(FontLoader.robotoLight(this));
        descView.setTypeface(FontLoader.robotoLight(this));
    }

    private void loadEvent() {

        EditionService editionService = new EditionService(this);
        Edition edition = editionService.getEdition(PrefsHelper.getEdition(this));

        // With no stored edition, the views keep their layout defaults and the action fields stay
        // null.
        if (edition == null) {
            return;
        }

        // The contact dialog receives organizerPhone as its first argument, the number.
        organizerPhone = edition.getOrganizerPhone();
        organizerEmail = edition.getOrganizerEmail();
        websiteUrl = edition.getOrganizerWebsite();

        //setting name
        nameView.setText(edition.getTitle());

        //setting date
        dateView.setText(edition.getDateRange());

        //setting place
        String venueName = edition.getVenueName();
        // Null and empty both count as missing. A missing venue hides the view with GONE, so it
        // takes no space.
        if (venueName != null && venueName.length() != 0) {
            placeView.setText("" + edition.getVenueName());
        } else {
            placeView.setVisibility(View.GONE);
        }

        //setting location info
        String locationLine = edition.getLocationLine();
        if (locationLine != null && locationLine.length() != 0) {
            locationView.setText(locationLine);
        } else {
            locationView.setVisibility(View.GONE);
        }

        //setting description
        String description = edition.getDescription();
        if (description != null && description.length() != 0) {
            descView.setText(description);
        } else {
            descView.setVisibility(View.GONE);
        }

        // The event and edition ids are read from preferences again to locate the edition's
        // storage directory.
        loadEventImage(edition, PrefsHelper.getEvent(this), PrefsHelper.getEdition(this));
    }

    /**
     * Decodes the cover file from the edition's storage directory into the image view. A null file
     * name returns early and leaves the image view as the layout sets it. A named file that does
     * not exist hides the view. Any exception, such as from decoding, is logged and the screen
     * stays as it is.
     */
    private void loadEventImage(Edition edition, int eventId, int editionId) {

        try {
            String coverFileName = edition.getCoverFileName();
            if (coverFileName == null) {
                return;
            }

            File coverFile = new File(StoragePaths.getEditionDir(eventId, editionId), coverFileName);
            if (coverFile.exists()) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(coverFile.getAbsolutePath()));
            } else {
                imageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("AboutActivity", "error setting image", e);
        }
    }

    @Override
    public String getScreenName() {
        return "Information";
    }

    public void contactOrganizer(View v) {
        showContactDialog();
    }

    public void gotoWebsite(View view) {
        // Without an organiser website there is nothing to open.
        if (websiteUrl == null) {
            return;
        }
        String url = websiteUrl;
        if (!websiteUrl.startsWith("http://") && !websiteUrl.startsWith("https://")) {
            url = "http://" + websiteUrl;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Builds the dialog from the phone and email loaded by loadEvent plus a fixed label, and shows
     * it through a new transaction under the tag ContactOrganizer.
     */
    private void showContactDialog() {
        //Create an instance of the dialog fragment and show it
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        ContactOrganizerFragment.newInstance(organizerPhone, organizerEmail, "Contact Organiser").show(transaction, "ContactOrganizer");
    }
}
