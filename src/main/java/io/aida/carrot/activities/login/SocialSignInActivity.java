/*
 * Sign-in screen offering Facebook login, plus buttons that open email sign-up and email login.
 * Facebook session changes pass through FacebookSessionCallback into handleSessionState. Once a
 * session is open, a me request hands the profile to FacebookUserCallback, which starts a
 * FacebookSignUpTask with this activity as its callback. The outcome arrives in onResult, which
 * opens the agenda on success or shows an error dialog. Each lifecycle method forwards to the
 * UiLifecycleHelper so the SDK can track the session.
 */
package io.aida.carrot.activities.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import io.aida.carrot.activities.ServiceResultCallback;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.SignUpResult;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.StoragePaths;

import java.util.Arrays;

public class SocialSignInActivity extends Activity implements ServiceResultCallback {

    private UiLifecycleHelper uiLifecycleHelper;

    private LoginButton loginButton;

    /**
     * Created with this activity during field initialization, before onCreate runs. Its
     * construction therefore cannot depend on the activity's views or window being set up.
     */
    private AttendeeService loginService = new AttendeeService(this);

    /**
     * Handed to the lifecycle helper in onCreate. Every session state change reaches
     * handleSessionState through this object.
     */
    private Session.StatusCallback sessionCallback = new FacebookSessionCallback(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws. That is
        // why the title is hidden and fullscreen is set first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.social_signin);

        Button emailSignupButton = (Button) findViewById(R.id.signup);
        Button emailLoginButton = (Button) findViewById(R.id.login);
        loginButton = (LoginButton) findViewById(R.id.signin_facebook);

        // Requesting the email read permission lets FacebookUserCallback find an email in the
        // user's property map.
        loginButton.setReadPermissions(Arrays.asList("email"));
        // Every lifecycle override below calls this helper without a null check, so it must be
        // created here in onCreate.
        uiLifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
        uiLifecycleHelper.onCreate(savedInstanceState);

        emailSignupButton.setOnClickListener(new SocialSignUpListener(this));
        emailLoginButton.setOnClickListener(new SocialEmailLoginListener(this));

    }

    /**
     * Called from FacebookSessionCallback. A state that is neither opened nor closed, such as
     * opening, falls through and nothing happens.
     */
    final void handleSessionState(Session session, SessionState state, Exception exception) {

        if (state.isOpened()) {
            Log.i("SocialSignInActivity", "Logged in...");

            // Each callback that arrives in an opened state sends a fresh me request, which leads
            // to another sign-up task.
            Request.executeBatchAsync(Request.newMeRequest(session, new FacebookUserCallback(this)));

        } else if (state.isClosed()) {
            Log.i("SocialSignInActivity", "Logged out...");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        uiLifecycleHelper.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the SDK finish the login flow that the LoginButton started.
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiLifecycleHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiLifecycleHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiLifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onResult(SignUpResult result) {
        // Every result other than SUCCESS, whatever its kind, gets the same connection error
        // dialog.
        if (result == SignUpResult.SUCCESS) {
            // finish only schedules the close, so startActivity below still runs and the agenda
            // replaces this screen.
            this.finish();
            Intent intent = new Intent(this, StoragePaths.getAgendaActivityClass());
            startActivity(intent);
        } else {
            new AlertDialog.Builder(this).setTitle("Ouch")
                    .setMessage("Something went wrong. Please Ensure your internet connection and try again")
                    .setPositiveButton("OK", new SocialSignInDialogListener(this)).show();
        }
    }

}
