/*
 * Validates and saves the contact editor's form: a new contact is inserted and the app returns to
 * the contacts list, while a loaded contact is updated and the editor returns RESULT_OK to its
 * caller.
 */
package io.aida.carrot.activities.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import io.aida.carrot.util.PrefsHelper;

class SaveContactClickListener implements View.OnClickListener {

	final EditContactActivity activity;
	
	SaveContactClickListener(final EditContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {

		// Only first name and mobile are checked, after trimming, so "  " counts as empty while
		// every other field may be blank.
		if (activity.firstName.getText().toString().trim().equals("")
				|| activity.mobile.getText().toString().trim().equals("")) {
			Toast.makeText(activity, "Name and Mobile required ", Toast.LENGTH_SHORT).show();
		} else if (activity.contact == null) {
			// The fifth value is always an empty string, since the form has no input for it, and
			// the edition comes from stored preferences.
			int ret = activity.contactService.insertContact(activity.firstName.getText().toString(), 
					activity.lastName.getText().toString(), 
					activity.designation.getText().toString(), 
					activity.companyName.getText().toString(), 
					"", 
					activity.mobile.getText().toString(), 
					activity.email.getText().toString(), 
					activity.twitter.getText().toString(), 
					activity.linkedin.getText().toString(), 
					activity.notes.getText().toString(), 
					PrefsHelper.getEdition(activity));
			// The toasts show that 0 means a new contact and 1 means a contact with the same
			// mobile was updated; any other value shows no message but still navigates.
			if (ret == 0) {
				Toast.makeText(activity, "New contact added to your contact list.", Toast.LENGTH_SHORT).show();
			} else if (ret == 1) {
				Toast.makeText(activity, "Existing contact with same mobile number has been updated.", Toast.LENGTH_LONG).show();
			}
			Intent intent = new Intent(activity, MyContactsActivity.class);
			// CLEAR_TOP brings an existing contacts list in the back stack to the front and
			// removes the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			
		} else {
			// Editing targets the loaded contact by its full id, with the same field order as the
			// insert.
			activity.contactService.updateContact(activity.contact.getFullId(), 
					activity.firstName.getText().toString(), 
					activity.lastName.getText().toString(), 
					activity.designation.getText().toString(), 
					activity.companyName.getText().toString(),
					"", 
					activity.mobile.getText().toString(), 
					activity.email.getText().toString(), 
					activity.twitter.getText().toString(), 
					activity.linkedin.getText().toString(), 
					activity.notes.getText().toString(),
					PrefsHelper.getEdition(activity));
			Toast.makeText(activity, "Contact updated.", Toast.LENGTH_SHORT).show();
			// RESULT_OK with an empty Intent goes back to the activity that started this editor
			// for a result.
			Intent data = new Intent();
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}

}
