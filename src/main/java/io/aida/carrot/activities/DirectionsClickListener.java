package io.aida.carrot.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens directions to the given coordinates (the venue's, a session's or an attraction's) in a
 * maps app.
 */
public class DirectionsClickListener implements View.OnClickListener {
    final Activity activity;
    final Double latitude;
    final Double longitude;

    public DirectionsClickListener(Activity activity, Double latitude, Double longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
        activity.startActivity(intent);
    }
}
