/*
 * Shows one exhibitor's details and wires its contact actions. The exhibitor is found in the
 * selected edition by the "id" extra, and its fields are filled into text views. The categories
 * and description sections are hidden when empty. Then the call, email and venue-map buttons get
 * listeners that hold the exhibitor or its identity.
 */
package io.aida.carrot.activities.exhibitors;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Exhibitor;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;

public class ExhibitorDetailActivity extends SubNavigationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitor_details);

        final Bundle extras = getIntent().getExtras();
        // Callers such as ExhibitorsActivity pass the exhibitor identity under "id". The lookups
        // below expect both the edition and the exhibitor to exist.
        String exhibitorIdentity = extras.getString("id");

        EditionService service = new EditionService(this);
        final Exhibitor exhibitor = service.getEdition(PrefsHelper.getEdition(this)).findExhibitor(exhibitorIdentity);

        TextView nameView = (TextView) findViewById(R.id.exhibitor_name);
        TextView floorView = (TextView) findViewById(R.id.exhibitor_hall);
        TextView stallView = (TextView) findViewById(R.id.exhibitor_stall);

        nameView.setText(exhibitor.getName());
        nameView.setTypeface(FontLoader.robotoRegular(this));
        // Hall and stall always show their fixed label. String concatenation turns a null value
        // into the text "null" after it.
        floorView.setText("Hall: " + exhibitor.getFloor());
        floorView.setTypeface(FontLoader.robotoLight(this));
        stallView.setText("Stall: " + exhibitor.getStall());
        stallView.setTypeface(FontLoader.robotoLight(this));

        ((TextView)findViewById(R.id.contact_person_name)).setText(exhibitor.getContactName());
        ((TextView)findViewById(R.id.exhibitor_mobile_phone)).setText(exhibitor.getPhone());
        ((TextView)findViewById(R.id.exhibitor_email)).setText(exhibitor.getEmail());
        ((TextView)findViewById(R.id.exhibitor_address)).setText(exhibitor.getFrom());
        
        // Null and empty tag text are treated alike: the whole categories section is removed from
        // the layout with GONE rather than left as a blank row.
        if (exhibitor.getTagsText() != null && (!exhibitor.getTagsText().isEmpty() )) {
            ((TextView)findViewById(R.id.exhibitor_categories)).setText(exhibitor.getTagsText());
        } else {
            findViewById(R.id.categories_container).setVisibility(View.GONE);
        }

        // Description follows the same rule, hiding its container when there is nothing to show.
        if (exhibitor.getDescription() != null && (!exhibitor.getDescription().isEmpty() )) {
            ((TextView)findViewById(R.id.exhibitor_description)).setText(exhibitor.getDescription());
        } else {
            findViewById(R.id.description_container).setVisibility(View.GONE);
        }
        
        View callButton = findViewById(R.id.call);
        View emailButton = findViewById(R.id.email);
        ImageView venueMapButton = (ImageView) findViewById(R.id.venue_map_get_direction);
        // Without map data, the venue-map button is hidden. It still receives its listener below,
        // which only needs the identity.
        if (exhibitor.getMap() == null) {
        	venueMapButton.setVisibility(View.GONE);
        }

        // The contact listeners hold the exhibitor itself and check its phone or email at click
        // time, so these buttons stay visible even when those values are empty.
        callButton.setOnClickListener(new CallClickListener(this, exhibitor));
        emailButton.setOnClickListener(new EmailClickListener(this, exhibitor));
        venueMapButton.setOnClickListener(new VenueMapClickListener(this, exhibitorIdentity));
        
    }

    @Override
    public String getScreenName() {
        return "Exhibitor";
    }
}
