/*
 * Shows one sponsor from the extras SponsorsActivity sends: the title, an optional description,
 * and a logo read from the sponsor storage folder. The event and edition ids from preferences
 * locate that folder. Two public methods that take a View act as click handlers. One opens a
 * contact dialog with the sponsor's phone and email, and the other opens the sponsor's website
 * after adding a scheme where one is missing.
 */
package io.aida.carrot.activities.sponsors;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.activities.contact.ContactOrganizerFragment;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;
import io.aida.carrot.util.ToastUtils;

import java.io.File;

public class SponsorsDetailsActivity extends SubNavigationActivity {

    private String imgUrl, title, description, phone, email, website;
    private int eventId, editionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsor_details);

        eventId = PrefsHelper.getEvent(this);
        editionId = PrefsHelper.getEdition(this);
        // The launching intent must carry extras, and any missing key reads as null.
        Bundle extras = getIntent().getExtras();
        imgUrl = extras.getString("SPONSOR_IMG_URL");
        title = extras.getString("SPONSOR_TITLE");
        description = extras.getString("SPONSOR_DESC");
        phone = extras.getString("SPONSOR_PHONE");
        email = extras.getString("SPONSOR_EMAIL");
        website = extras.getString("SPONSOR_WEBSITE");
        String category = extras.getString("SPONSOR_CATEGORY");
        showSponsor();
    }

    private void showSponsor() {
        ImageView imgSponsor = (ImageView) findViewById(R.id.sponsor_img);
        TextView txtTitle = (TextView) findViewById(R.id.sponsor_title);
        TextView txtDescription = (TextView) findViewById(R.id.expandable_text);

        txtDescription.setTypeface(FontLoader.robotoRegular(this));
        txtTitle.setTypeface(FontLoader.robotoRegular(this));
        txtTitle.setText(title);

        if (imgUrl != null) {
            // The logo id is a file name inside the sponsor folder for this event and edition, and
            // nothing is shown if the file is not on disk.
            File imgFile = new File(StoragePaths.getSponsorDir(eventId, editionId), imgUrl);
            if (imgFile.exists()) {
                // decodeFile returns null for an undecodable file, which leaves the image view
                // empty.
                Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                imgSponsor.setImageBitmap(bitmap);
            }
        }

        // A missing or empty description hides the view entirely, not just its text.
        if (description != null && description.length() > 0) {
            txtDescription.setText(description);
        } else {
            txtDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public String getScreenName() {
        return "Partner";
    }

    /**
     * Takes a View so it can act as a click handler, and only opens the contact dialog.
     */
    public void contactOrganizer(View view) {
        showContactDialog();
    }

    public void gotoWebsite(View view) {
        String siteUrl;
        if(website != null && (website.startsWith("http://") || website.startsWith("https://"))) {
            siteUrl = website;
        } else {
            siteUrl = "http://" + website;
        }
        if(siteUrl.contains("www")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl));
            startActivity(intent);
        }else{
            ToastUtils.showCenteredToast(this, getString(R.string.invalid_website), Toast.LENGTH_SHORT);
        }
    }

    private void showContactDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // "Contact" is passed as the dialog's title argument and also used as the fragment tag.
        ContactOrganizerFragment newFragment = ContactOrganizerFragment.newInstance(phone, email, "Contact");
        newFragment.show(ft, "Contact");
    }
}
