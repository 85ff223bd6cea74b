/*
 * Click handler on the social sign-in screen that starts EmailSignUpActivity. The sign-in activity
 * stays open beneath it.
 */
package io.aida.carrot.activities.login;

import android.content.Intent;
import android.view.View;

class SocialSignUpListener implements View.OnClickListener {

    final SocialSignInActivity activity;

    SocialSignUpListener(SocialSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EmailSignUpActivity.class);
        activity.startActivity(intent);
    }
}
