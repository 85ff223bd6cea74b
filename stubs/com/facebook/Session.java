// Stand-in for the Facebook Android SDK 3.x class com.facebook.Session. Facebook's sign-in service
// can't be had here: a session opens only for the account a test hands over with setTestAccount;
// without one, opening ends in CLOSED_LOGIN_FAILED. Callbacks arrive on the main looper, as the SDK
// delivers them.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static Session activeSession;
    private static JSONObject testAccount;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final List<String> permissions = new ArrayList<String>();
    private SessionState state = SessionState.CREATED;
    private JSONObject account;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = new ArrayList<String>(permissions);
        }
    }

    /**
     * For tests only: the Facebook account (Graph fields such as id, first_name, middle_name,
     * last_name, email) that signs in from now on; null means no one can sign in. The active session
     * is dropped, so the next sign-in starts anew.
     */
    public static void setTestAccount(JSONObject account) {
        testAccount = account;
        setActiveSession(null);
    }

    Session() {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        Session old = activeSession;
        activeSession = session;
        UiLifecycleHelper.activeSessionSet(old, session);
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
        Session session = new Session();
        setActiveSession(session);
        if (callback != null) {
            session.addCallback(callback);
        }
        session.openForRead(permissions);
        return session;
    }

    /**
     * Asks for the read permissions: OPENING, then OPENED with them granted if an account is signed
     * in, else CLOSED_LOGIN_FAILED with an exception.
     */
    public void openForRead(final List<String> requested) {
        if (state != SessionState.CREATED) {
            throw new UnsupportedOperationException("Session: an attempt was made to open a session that is not new");
        }
        setState(SessionState.OPENING, null);
        post(new Runnable() {
            @Override
            public void run() {
                if (testAccount == null) {
                    setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in attempt failed: no account signed in"));
                    return;
                }
                account = testAccount;
                permissions.add("public_profile");
                grant(requested);
                setState(SessionState.OPENED, null);
            }
        });
    }

    public void requestNewPublishPermissions(final NewPermissionsRequest request) {
        if (!state.isOpened()) {
            throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open");
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (testAccount != account) {
                    setState(state, new Exception("New permissions refused: the account is no longer signed in"));
                    return;
                }
                grant(request.permissions);
                setState(SessionState.OPENED_TOKEN_UPDATED, null);
            }
        });
    }

    /** No login screen is started by this stand-in, so no result belongs to the session. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public SessionState getState() {
        return state;
    }

    /** The signed-in account, or null while the session is not open. */
    JSONObject getAccount() {
        return state.isOpened() ? account : null;
    }

    private void grant(List<String> requested) {
        for (String permission : requested) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
    }

    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, exception);
                }
            });
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
