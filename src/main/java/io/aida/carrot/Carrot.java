package io.aida.carrot;

import android.app.Application;
import android.content.Context;

import com.parse.Parse;

import io.aida.carrot.tanishq.R;

/**
 * The application: keeps its context for code that has none at hand, and sets up Parse.
 */
public class Carrot extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Parse.initialize(this, getString(R.string.parse_application_id), getString(R.string.parse_client_key));
    }

    public static Context getAppContext() {
        return context;
    }
}
