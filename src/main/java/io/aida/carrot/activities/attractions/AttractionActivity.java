/*
 * Shows one attraction from the currently selected edition: its description and title, its stored
 * image, and, when it has coordinates, a fixed map with a marker and a directions button. The
 * attraction's identity arrives as the "attraction_identity" intent extra, which onCreate reads.
 * All view filling happens in onResume, so the screen is rebuilt from the edition each time the
 * activity returns to the foreground.
 */
package io.aida.carrot.activities.attractions;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.aida.carrot.activities.DirectionsClickListener;
import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Location;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import java.io.File;

public class AttractionActivity extends SubNavigationActivity{

    private final EditionService dataService = new EditionService(this);
    private String attractionIdentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attractions_attraction);
        // Callers must start this activity with the "attraction_identity" extra, as
        // AttractionViewHolder.onClick does. The value is kept for the lookup in every onResume.
        attractionIdentity = getIntent().getExtras().getString("attraction_identity");
    }

    @Override
    public String getScreenName() {
        return "Attraction";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The edition key is read from preferences on each resume. If no edition is loaded,
        // nothing below runs and the layout keeps its defaults.
        Edition edition = this.dataService.getEdition(PrefsHelper.getEdition(this));
        if (edition != null) {
            Location attraction = edition.findAttraction(attractionIdentity);
            ImageView imageView = (ImageView) findViewById(R.id.image);
            TextView descriptionView = (TextView) findViewById(R.id.description);
            // An identity that matches no attraction likewise leaves every view untouched.
            if (attraction != null) {
                descriptionView.setTypeface(FontLoader.robotoLight(this));
                descriptionView.setText(attraction.getDescription());
                setActionBarTitle(attraction.getTitle());

                // Any exception while building the path or decoding the file is logged here, so it
                // does not stop the map and directions setup below.
                try {
                    String imageId = attraction.getImageId();
                    if (imageId != null) {
                        // Images sit in a directory keyed by both the event and the edition from
                        // preferences, under the attraction's image id. If the file is absent, the
                        // layout's own image stays.
                        File image = new File (StoragePaths.getAttractionDir(PrefsHelper.getEvent(this), PrefsHelper.getEdition(this)),imageId);
                        if (image.exists()) {
                            imageView.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
                        }
                    }
                } catch (Exception e) {
                    Log.e("Attraction Activity","error setting image", e);
                }

                Double latitude = attraction.getLatitude();
                Double longitude = attraction.getLongitude();
                // Both coordinates must be present. If either is missing, the directions button
                // gets no listener and the map is left as laid out.
                if (latitude != null && longitude != null) {
                    Button getDirection = (Button) findViewById(R.id.venue_get_direction);
                    getDirection.setTypeface(FontLoader.robotoMedium(this));
                    getDirection.setOnClickListener(new DirectionsClickListener(this, latitude, longitude));

                    final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);

                    // When getMap() yields null, only a log entry is written and the map stays
                    // unpositioned.
                    com.google.android.gms.maps.GoogleMap gMap = mapFragment.getMap();
                    if (gMap != null) {
                        // The camera is centred on the point first and then zoomed to level 16.
                        // Scrolling is then disabled so the view stays on the marker.
                        gMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                        gMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(16.0F));
                        gMap.getUiSettings().setScrollGesturesEnabled(false);
                        gMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
                    } else {
                        Log.e("Attraction Activity", "Map came as null");
                    }
                }
            }
        }
    }
}
