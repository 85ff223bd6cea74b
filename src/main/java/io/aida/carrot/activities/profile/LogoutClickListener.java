/*
 * Logs the user out when an identity is stored, broadcasts a login status change, then opens the
 * phone PIN login screen.
 */
package io.aida.carrot.activities.profile;

import android.content.Intent;
import android.view.View;

import io.aida.carrot.activities.login.PhonePinLoginActivity;
import io.aida.carrot.services.PushChannelService;
import io.aida.carrot.util.PrefsHelper;

class LogoutClickListener implements View.OnClickListener {

	final MyProfileActivity activity;
	
	LogoutClickListener(final MyProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		if (PrefsHelper.getIdentity(activity) != null) {
			activity.profileService.logout();
			// Push channel subscriptions are renewed straight after logout.
			new PushChannelService(activity).subscribeToChannels();
		}
		
		// The broadcast and the login screen launch happen even when no identity was stored.
		Intent broadCastIntent = new Intent("ACTION_LOGIN_STATUS_CHANGE");
		activity.sendBroadcast(broadCastIntent);
		
		Intent intent = new Intent(activity, PhonePinLoginActivity.class);                  
	    activity.startActivity(intent);
	}

}
