/*
 * Opens the phone dialer pre-filled with the exhibitor's number when the call button is tapped.
 */
package io.aida.carrot.activities.exhibitors;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import io.aida.carrot.faq.Exhibitor;

class CallClickListener implements View.OnClickListener {
    final ExhibitorDetailActivity activity;
    final Exhibitor exhibitor;

    CallClickListener(ExhibitorDetailActivity activity, Exhibitor exhibitor) {
        this.activity = activity;
        this.exhibitor = exhibitor;
    }

    @Override
    public void onClick(View view) {
        try {
            // A null or empty number does nothing. ACTION_DIAL only fills in the dialer and does
            // not place the call.
            if (exhibitor.getPhone() != null && !exhibitor.getPhone().isEmpty()) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + exhibitor.getPhone()));
                activity.startActivity(callIntent);
            }
        } catch (Exception e) {
            // Any failure while starting the dialer, such as no app handling the intent, is logged
            // instead of thrown.
            Log.e("ExhibitorDetailActivity", "Call Swahaa!", e);
        }
    }
}
