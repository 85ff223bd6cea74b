/*
 * Shows the stored edition's venue name and address, a directions button, and a map marker at the
 * venue's coordinates. Without a stored edition or coordinates, the screen keeps only the styled,
 * empty address views.
 */
package io.aida.carrot.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.aida.carrot.faq.Edition;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;

public class VenueActivity extends SubNavigationActivity {

    private GoogleMap map;
    private TextView addressTitleView;
    private TextView addressView;
    private Button directionsButton;
    private EditionService editionService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The maps library is initialised before the layout inflates the map fragment, so
        // factories such as CameraUpdateFactory are usable below.
        MapsInitializer.initialize(this);

        setContentView(R.layout.venue);

        editionService = new EditionService(this);
        Edition edition = editionService.getEdition(PrefsHelper.getEdition(this));

        addressTitleView = (TextView) findViewById(R.id.venue_address_title);
        addressTitleView.setTypeface(FontLoader.robotoRegular(this));

        addressView = (TextView) findViewById(R.id.venue_address);
        addressView.setTypeface(FontLoader.robotoLight(this));

        // Returning here leaves the directions button without a listener and the map unpositioned.
        if (edition == null || !edition.hasCoordinates()) {
            return;
        }

        // Only editions whose hasCoordinates returns true reach this point. Here the boxed values
        // are unboxed into LatLng.
        final Double latitude = edition.getLatitude();
        final Double longitude = edition.getLongitude();

        addressTitleView.setText(edition.getVenueName());
        addressView.setText(edition.getAddress());

        directionsButton = (Button) findViewById(R.id.venue_get_direction);
        directionsButton.setTypeface(FontLoader.robotoMedium(this));
        directionsButton.setOnClickListener(new DirectionsClickListener(this, latitude, longitude));

        // getMap can return null, for example when map services are unavailable. That case is only
        // logged, and the address and directions button still work.
        map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        if (map != null) {
            // The camera is centred first and then zoomed to level 16, and the marker is placed at
            // the same point.
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            map.moveCamera(CameraUpdateFactory.zoomTo(16.0F));

            map.getUiSettings().setZoomControlsEnabled(false);

            map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
        } else {
            Log.e("VenueActivity", "Map came as null");
        }
    }

    @Override
    public String getScreenName() {
        return "Venue";
    }
}
