package io.aida.carrot.activities;

import android.content.Intent;
import android.view.View;

import io.aida.carrot.tanishq.R;

/**
 * Writes a mail to the address named on the About screen, through an app chosen by the user.
 */
class AboutEmailListener implements View.OnClickListener {
    final AboutCarrotActivity activity;

    AboutEmailListener(AboutCarrotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.about_email_address)});
        activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }
}
