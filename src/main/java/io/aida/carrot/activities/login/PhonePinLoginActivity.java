/*
 * Login form for a phone number and pin in a titleless window, without the full-screen flag the
 * email screens set. The close button gets a listener but is then hidden. The skip, why-login and
 * login buttons each get their own listener, and the login listener receives the phone and pin
 * fields. onResult hides the progress bar and branches on the SignUpResult. SUCCESS opens the
 * class from StoragePaths.getAgendaActivityClass and then finishes, CONFLICT reports an unknown
 * phone and pin pair, and any other value shows a retry dialog.
 */
package io.aida.carrot.activities.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import io.aida.carrot.activities.ServiceResultCallback;
import io.aida.carrot.services.SignUpResult;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.StoragePaths;

public class PhonePinLoginActivity extends Activity implements ServiceResultCallback {

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phone_pin_login);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        Button closeButton = (Button) findViewById(R.id.login_cancel);
        EditText phoneInput = (EditText) findViewById(R.id.login_phone);
        EditText pinInput = (EditText) findViewById(R.id.login_pin);
        Button loginButton = (Button) findViewById(R.id.login_do);
        Button skipButton = (Button) findViewById(R.id.skip_do);
        Button whyLoginButton = (Button) findViewById(R.id.why_login);

        progressBar.setVisibility(View.INVISIBLE);

        closeButton.setOnClickListener(new PhonePinLoginCloseListener(this));
        // GONE removes the button from the layout entirely, so its listener cannot fire while it
        // stays hidden.
        closeButton.setVisibility(View.GONE);
        whyLoginButton.setOnClickListener(new PhonePinWhyLoginListener(this));
        loginButton.setOnClickListener(new PhonePinLoginSubmitListener(this, phoneInput, pinInput));
        skipButton.setOnClickListener(new PhonePinLoginDoneListener(this));
    }

    @Override
    public void onResult(SignUpResult result) {
        // Hidden first, so the spinner stops on every outcome.
        progressBar.setVisibility(View.INVISIBLE);
        if(result == SignUpResult.SUCCESS) {
            // Starts the next screen before finish, the reverse of the email screens; both orders
            // run the two calls.
            startActivity(new Intent(this, StoragePaths.getAgendaActivityClass()));
            finish();
        } else if (result == SignUpResult.CONFLICT){
            new AlertDialog.Builder(this)
                    .setTitle("Phone - Pin combination does not Exist")
                    .setMessage("Please check your credentials, or contact the event organiser.")
                    .setPositiveButton("OK", new PhonePinLoginDialogListener(this))
                    .show();
        } else {
            // Any result other than SUCCESS or CONFLICT, null included, shows this retry dialog.
            new AlertDialog.Builder(this)
                    .setTitle("Ouch")
                    .setMessage("Something went wrong. Please Ensure your internet connection and try again")
                    .setPositiveButton("OK", new PhonePinLoginAlertListener(this))
                    .show();
        }
    }
}
