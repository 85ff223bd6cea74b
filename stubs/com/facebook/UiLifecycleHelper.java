// Stand-in for the Facebook Android SDK 3.x class com.facebook.UiLifecycleHelper: keeps an activity's
// status callback on the active Session while the activity is resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class UiLifecycleHelper {
    private static final List<UiLifecycleHelper> resumed = new ArrayList<UiLifecycleHelper>();

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Makes sure there is an active session, as the SDK does, so a login button can open it. */
    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session());
        }
    }

    public void onResume() {
        if (!resumed.contains(this)) {
            resumed.add(this);
        }
        Session session = Session.getActiveSession();
        if (session != null && callback != null) {
            session.addCallback(callback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onPause() {
        resumed.remove(this);
        Session session = Session.getActiveSession();
        if (session != null && callback != null) {
            session.removeCallback(callback);
        }
    }

    /** The stand-in keeps no token, so there is nothing to save. */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        resumed.remove(this);
    }

    /** Moves the callbacks of resumed helpers to a newly set active session. */
    static void activeSessionSet(Session old, Session session) {
        for (UiLifecycleHelper helper : resumed) {
            if (helper.callback != null) {
                if (old != null) {
                    old.removeCallback(helper.callback);
                }
                if (session != null) {
                    session.addCallback(helper.callback);
                }
            }
        }
    }
}
