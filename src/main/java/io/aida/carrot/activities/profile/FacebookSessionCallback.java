/*
 * Forwards every Facebook session status change, with its session, state and any exception, to the
 * profile activity's onSessionStateChanged handler.
 */
package io.aida.carrot.activities.profile;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {

	final MyProfileActivity activity;
	
	FacebookSessionCallback(final MyProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void call(final Session session, final SessionState state, final Exception exception) {
		activity.onSessionStateChanged(session, state, exception);
	}

}
