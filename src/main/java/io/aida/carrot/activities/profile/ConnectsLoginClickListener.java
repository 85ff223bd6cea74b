/*
 * Dialog button handler that sends the user from the connects screen to the phone PIN login
 * screen.
 */
package io.aida.carrot.activities.profile;

import android.content.DialogInterface;
import android.content.Intent;

import io.aida.carrot.activities.login.PhonePinLoginActivity;

class ConnectsLoginClickListener implements DialogInterface.OnClickListener {

	final ConnectsActivity activity;
	
	ConnectsLoginClickListener(final ConnectsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		Intent intent = new Intent(activity, PhonePinLoginActivity.class);                  
        // The extra marks this launch as coming from connects, and FLAG_ACTIVITY_NEW_TASK lets the
        // login screen start in a task of its own.
        intent.putExtra("STARTED_FROM", "connects");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
	}

}
