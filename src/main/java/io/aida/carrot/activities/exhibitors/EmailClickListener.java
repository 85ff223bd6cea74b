/*
 * Opens a chooser of apps for emailing the exhibitor when the email button is tapped.
 */
package io.aida.carrot.activities.exhibitors;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import io.aida.carrot.faq.Exhibitor;

class EmailClickListener implements View.OnClickListener {
    final ExhibitorDetailActivity activity;
    final Exhibitor exhibitor;

    EmailClickListener(ExhibitorDetailActivity activity, Exhibitor exhibitor) {
        this.activity = activity;
        this.exhibitor = exhibitor;
    }

    @Override
    public void onClick(View view) {
        try {
            // A null or empty address does nothing.
            if (exhibitor.getEmail() != null && !exhibitor.getEmail().isEmpty()) {
                // ACTION_SEND with a text/plain type, plus the address in EXTRA_EMAIL, lets any
                // app that sends plain text offer itself. The chooser lists those apps under "Send
                // Email".
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(
                        android.content.Intent.EXTRA_EMAIL,
                        new String[] { exhibitor.getEmail()});

                activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
            }
        } catch (Exception e) {
            // Any failure while starting the chooser is logged rather than thrown.
            Log.e("ExhibitorDetailActivity", "Email Swahaa!", e);
        }
    }
}
