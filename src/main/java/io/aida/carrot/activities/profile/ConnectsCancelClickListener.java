/*
 * Dialog button handler for the connects screen that leaves everything as it is; the alert dialog
 * still closes on the button press.
 */
package io.aida.carrot.activities.profile;

import android.content.DialogInterface;

class ConnectsCancelClickListener implements DialogInterface.OnClickListener {

	final ConnectsActivity activity;
	
	ConnectsCancelClickListener(final ConnectsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		//do nothing
	}

}
