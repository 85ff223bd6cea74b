/*
 * Builds a titleless form and hides the progress bar. It passes the email and pin fields to
 * EmailLoginSubmitListener, and EmailLoginFinishListener handles cancel. onResult hides the bar
 * and branches on the SignUpResult. SUCCESS finishes this screen and opens the class given by
 * StoragePaths.getAgendaActivityClass. CONFLICT shows a dialog asking the user to sign up, and any
 * other value shows a retry dialog.
 */
package io.aida.carrot.activities.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import io.aida.carrot.activities.ServiceResultCallback;
import io.aida.carrot.services.SignUpResult;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.StoragePaths;

/**
 * Full-screen login by email and pin. The result of the login request arrives through onResult.
 */
public class EmailLoginActivity extends Activity implements ServiceResultCallback {

    /**
     * Package-private, so other classes in this package can reach it. Within this class it is only
     * ever hidden.
     */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them afterwards
        // makes the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.email_login);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        Button closeButton = (Button) findViewById(R.id.login_cancel);
        EditText emailInput = (EditText) findViewById(R.id.login_email);
        EditText pinInput = (EditText) findViewById(R.id.login_pin);
        Button loginButton = (Button) findViewById(R.id.login_do);

        // Starts hidden; onResult hides it again after each answer.
        progressBar.setVisibility(View.INVISIBLE);

        closeButton.setOnClickListener(new EmailLoginFinishListener(this));
        loginButton.setOnClickListener(new EmailLoginSubmitListener(this, emailInput, pinInput));
    }

    @Override
    public void onResult(SignUpResult result) {
        // Hidden before branching, so it goes away on every outcome, including the error dialogs.
        progressBar.setVisibility(View.INVISIBLE);
        if(result == SignUpResult.SUCCESS) {
            // finish only schedules this screen's removal, so the startActivity call after it
            // still runs.
            finish();
            startActivity(new Intent(this, StoragePaths.getAgendaActivityClass()));
        } else if (result == SignUpResult.CONFLICT){
            new AlertDialog.Builder(this)
                    .setTitle("Email Does not Exist")
                    .setMessage("Please Sign Up to continue")
                    .setPositiveButton("OK", new EmailLoginDialogListener(this))
                    .show();
        } else {
            // Every result that is neither SUCCESS nor CONFLICT, including null, lands here.
            new AlertDialog.Builder(this)
                    .setTitle("Ouch")
                    .setMessage("Something went wrong. Please Ensure your internet connection and try again")
                    .setPositiveButton("OK", new EmailLoginRetryListener(this))
                    .show();
        }
    }
}
