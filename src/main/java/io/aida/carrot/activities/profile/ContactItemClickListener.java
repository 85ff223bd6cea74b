/*
 * Opens the contact tapped in the contacts grid in the contact editor and waits for a result.
 */
package io.aida.carrot.activities.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import io.aida.carrot.faq.Attendee2;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final MyContactsActivity activity;
	
	ContactItemClickListener(final MyContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The grid's adapter is the sticky-headers wrapper, so the position is looked up in the
		// wrapped adapter to get the Attendee2.
		Attendee2 item = (Attendee2) ((com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper) activity.contactsGrid.getAdapter()).getWrappedAdapter().getItem(position);
		Intent intent = new Intent(activity, EditContactActivity.class);
		intent.putExtra("contact_id", item.getFullId());
		// Request code 1 lets the editor's setResult reach this activity.
		activity.startActivityForResult(intent, 1);
	}

}
