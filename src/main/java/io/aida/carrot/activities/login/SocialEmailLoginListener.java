/*
 * Click handler on the social sign-in screen that starts EmailLoginActivity. The sign-in activity
 * is left running underneath.
 */
package io.aida.carrot.activities.login;

import android.content.Intent;
import android.view.View;

class SocialEmailLoginListener implements View.OnClickListener {

    final SocialSignInActivity activity;

    SocialEmailLoginListener(SocialSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EmailLoginActivity.class);
        activity.startActivity(intent);
    }
}
