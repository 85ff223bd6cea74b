package io.aida.carrot.testing;

import android.Manifest;

import com.parse.ParseTestSupport;

import io.aida.carrot.Carrot;

import static org.robolectric.Shadows.shadowOf;

/** The app's Application for tests: Parse is reset and the network permissions granted before it starts. */
public class TestCarrot extends Carrot {
    @Override
    public void onCreate() {
        ParseTestSupport.reset();
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
