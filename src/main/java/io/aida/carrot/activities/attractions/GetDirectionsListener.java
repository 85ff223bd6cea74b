package io.aida.carrot.activities.attractions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens directions to the attraction's coordinates in a maps app.
 */
class GetDirectionsListener implements View.OnClickListener {
    final AttractionActivity activity;
    final Double latitude;
    final Double longitude;

    GetDirectionsListener(AttractionActivity activity, Double latitude, Double longitude) {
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
