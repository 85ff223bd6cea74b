/*
 * Closes the profile editor without saving, returning RESULT_CANCELED and an empty data Intent to
 * the activity that started it.
 */
package io.aida.carrot.activities.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelProfileClickListener implements View.OnClickListener {

	final EditProfileActivity activity;
	
	CancelProfileClickListener(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		Intent data = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, data);
		activity.finish();
	}

}
