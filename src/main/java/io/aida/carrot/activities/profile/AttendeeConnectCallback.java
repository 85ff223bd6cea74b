/*
 * Receives the success flag from sending an attendee's Facebook connect data and logs an error
 * only when that flag is false.
 */
package io.aida.carrot.activities.profile;

import android.util.Log;

import io.aida.carrot.util.ResultCallback;

class AttendeeConnectCallback extends ResultCallback<Boolean> {

	final FacebookUserCallback listener;
	
	AttendeeConnectCallback(final FacebookUserCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void onResult(final Boolean success) {
		// Failure writes one error line with no exception attached; success does nothing.
		if (!success) {
			Log.e("Fb Connect", "Unable to send attendee fb connect information", null);
		}
	}

}
