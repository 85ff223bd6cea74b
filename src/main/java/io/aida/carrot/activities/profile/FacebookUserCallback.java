/*
 * Takes the Facebook user from a Graph user request and passes their names, email and Facebook id,
 * with the stored identity, token, event and edition, to connectFacebook.
 */
package io.aida.carrot.activities.profile;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import io.aida.carrot.util.PrefsHelper;

class FacebookUserCallback implements Request.GraphUserCallback {
	
	final MyProfileActivity activity;

	FacebookUserCallback(final MyProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompleted(final GraphUser user,final Response response) {
		// A null user sends nothing.
		if (user != null) {
			String first = user.getFirstName();
			String middle = user.getMiddleName();
			String last = user.getLastName();
			// Email is read from the raw field map and is null when the response lacks it.
			String email = (String) user.asMap().get("email");
			String facebookId = user.getId();
			String id = PrefsHelper.getIdentity(activity);
			String token = PrefsHelper.getToken(activity);
			// The outcome goes to an AttendeeConnectCallback, which only logs on failure.
			activity.profileService.connectFacebook(id, token, PrefsHelper.getEvent(activity), PrefsHelper.getEdition(activity), 
					email, first, middle, last, facebookId, new AttendeeConnectCallback(FacebookUserCallback.this));
		}
	}
}
