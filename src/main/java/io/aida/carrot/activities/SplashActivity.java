/*
 * Entry screen: it goes fullscreen, stores the event and edition ids and ensures a device id.
 * After one second it runs SplashNavigationTask, and it records the app open with Parse analytics.
 */
package io.aida.carrot.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.parse.ParseAnalytics;

import io.aida.carrot.receivers.ParseOpenCallback;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setContentView(R.layout.splash);

        // Both ids are written with the same fixed value on every launch, replacing any earlier
        // choice.
        PrefsHelper.setEvent(2091, this);
        PrefsHelper.setEdition(2091, this);
        PrefsHelper.ensureDeviceId(this);

        new Handler().postDelayed(new SplashNavigationTask(this), 1000);

        ParseAnalytics.trackAppOpenedInBackground(this.getIntent(), new ParseOpenCallback());
    }
}
