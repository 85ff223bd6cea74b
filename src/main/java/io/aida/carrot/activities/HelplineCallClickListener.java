/*
 * Hands the helpline's phone number to the dialer when a view on the helpline detail screen is
 * tapped.
 */
package io.aida.carrot.activities;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import io.aida.carrot.faq.Contact;

/**
 * Opens the dialer for the helpline's phone.
 */
class HelplineCallClickListener implements View.OnClickListener {
    final HelplineDetailActivity activity;
    final Contact helpline;

    HelplineCallClickListener(HelplineDetailActivity activity, Contact helpline) {
        this.activity = activity;
        this.helpline = helpline;
    }

    @Override
    public void onClick(View view) {
        try {
            // A null or empty phone makes the tap do nothing, so the dialer never opens with a
            // bare "tel:" URI.
            if (helpline.getPhone() != null && !helpline.getPhone().isEmpty()) {
                // ACTION_DIAL only fills in the number and the user still places the call, so no
                // call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + helpline.getPhone()));
                activity.startActivity(callIntent);
            }
        } catch (Exception e) {
            // Failures, such as no app handling the intent, are logged rather than thrown, so the
            // tap cannot crash the screen.
            Log.e("HelplineDetailActivity", "Call failed", e);
        }
    }
}
