package io.aida.carrot.activities.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import io.aida.carrot.faq.Attendee;

class SaveProfileClickListener implements View.OnClickListener {

	final EditProfileActivity activity;
	/**
	 * Null when no profile exists yet. It decides which identity and authentication token are saved; its
	 * designation, Facebook id and tags, which the form does not show, are kept.
	 */
	final Attendee contact;
	
	SaveProfileClickListener(final EditProfileActivity activity, final Attendee contact) {
		this.activity = activity;
		this.contact = contact;
	}
	
	@Override
	public void onClick(final View v) {
		if (activity.firstName.getText().toString().trim().equals("")
				|| activity.mobile.getText().toString().trim().equals("")) {
			Toast.makeText(activity, "Name and Mobile required ", Toast.LENGTH_SHORT).show();
		} else {
			// Without a profile, the literal "XXX" is passed as the identity.
			if (contact == null) {
				activity.profileService.saveAttendee("XXX", 
						activity.firstName.getText().toString(), 
						activity.lastName.getText().toString(), 
						"", 
						activity.companyName.getText().toString(), 
						"", 
						activity.mobile.getText().toString(), 
						activity.email.getText().toString(), 
						"", "", "", "", "", "", "");		
			} else {
				activity.profileService.saveAttendee(contact.getIdentity(), 
						activity.firstName.getText().toString(), 
						activity.lastName.getText().toString(), 
						contact.getDesignation(), 
						activity.companyName.getText().toString(), 
						"", 
						activity.mobile.getText().toString(), 
						activity.email.getText().toString(), 
						contact.getAuthenticationToken(), contact.getFacebookId(), "", "", "", "", TextUtils.join(",", contact.getTags().getTags()));
			}
			// saveAttendee's result is not read here, so success is reported straight away.
			Toast.makeText(activity, "profile saved", Toast.LENGTH_LONG).show();
			Intent data = new Intent();
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}

	}

}
