package io.aida.carrot.activities.agenda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens directions to the session venue's coordinates in a maps app.
 */
class DirectionsClickListener implements View.OnClickListener {
	final SessionActivity activity;
	final Double latitude;
	final Double longitude;

	DirectionsClickListener(SessionActivity activity, Double latitude, Double longitude) {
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
