/*
 * Titleless full-screen sign-up form with name and email fields. EmailSignUpSubmitListener
 * receives both fields and EmailSignUpCloseListener handles cancel. onResult hides the progress
 * bar and branches on the SignUpResult. SUCCESS finishes this screen and opens the class from
 * StoragePaths.getAgendaActivityClass. CONFLICT shows an "already exists" dialog pointing the user
 * to login, and any other value shows a retry dialog.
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

public class EmailSignUpActivity extends Activity implements ServiceResultCallback {

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, as the platform rejects feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.email_signup);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        Button closeButton = (Button) findViewById(R.id.signup_cancel);
        EditText name = (EditText) findViewById(R.id.signup_name);
        EditText emailInput = (EditText) findViewById(R.id.signup_email);
        Button signUpButton = (Button) findViewById(R.id.signup_do);

        // Hidden at start; onResult hides it again whatever the result.
        progressBar.setVisibility(View.INVISIBLE);

        closeButton.setOnClickListener(new EmailSignUpCloseListener(this));
        signUpButton.setOnClickListener(new EmailSignUpSubmitListener(this, name, emailInput));
    }

    @Override
    public void onResult(SignUpResult result) {
        progressBar.setVisibility(View.INVISIBLE);
        if(result == SignUpResult.SUCCESS) {
            finish();
            startActivity(new Intent(this, StoragePaths.getAgendaActivityClass()));
        } else if (result == SignUpResult.CONFLICT){
            new AlertDialog.Builder(this)
                    .setTitle("Email already Exist")
                    .setMessage("Please Login to continue")
                    .setPositiveButton("OK", new EmailSignUpDialogListener(this))
                    .show();
        } else {
            // Reached for any other result, null included.
            new AlertDialog.Builder(this)
                    .setTitle("Ouch")
                    .setMessage("Something went wrong. Please Ensure your internet connection and try again")
                    .setPositiveButton("OK", new EmailSignUpAlertListener(this))
                    .show();
        }
    }
}
