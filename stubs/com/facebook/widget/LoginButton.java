// Stand-in for the Facebook Android SDK 3.x widget com.facebook.widget.LoginButton: a button that, when
// clicked, opens the active Session with its read permissions for the activity it lives in.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions = new ArrayList<String>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logIn();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<String>(permissions);
    }

    /**
     * On a click while the session is open this stub does nothing, unlike the SDK's button, which
     * then offers to log out.
     */
    private void logIn() {
        Session session = Session.getActiveSession();
        if (session == null || session.isClosed()) {
            Session.openActiveSession(activity(), true, readPermissions, null);
        } else if (session.getState() == SessionState.CREATED) {
            session.openForRead(readPermissions);
        }
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
