/*
 * Collects only an email address and starts a RegisterTask of type email with it. onCreate applies
 * the FontLoader.robotoLight typeface, sets firstRun to false when the intent has extras, and
 * attaches listeners to the skip view and the register button. submitRegistration rejects an empty
 * trimmed email, then checks network access, then the shared static RegisterTask.inProgress flag
 * before showing progress and starting the task.
 */
package io.aida.carrot.activities.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.aida.carrot.auth.credentials.EmailCredentials;
import io.aida.carrot.tasks.RegisterTask;
import io.aida.carrot.tasks.RegistrationType;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.NetworkChecker;

public class EmailRegistrationActivity extends Activity {
    private Button registerButton;
    private EditText emailField;
    private ProgressBar progressBar;
    private TextView skipSignInView;
    /**
     * Cleared when the launching intent has any extras; handed to RegisterTask unchanged.
     */
    boolean firstRun = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_registration);

        registerButton = (Button) findViewById(R.id.registerButton);
        emailField = (EditText) findViewById(R.id.email);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        skipSignInView = (TextView) findViewById(R.id.skip_signin);

        registerButton.setTypeface(FontLoader.robotoLight(getBaseContext()));
        emailField.setTypeface(FontLoader.robotoLight(getBaseContext()));
        skipSignInView.setTypeface(FontLoader.robotoLight(getBaseContext()));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            firstRun = false;
        }

        skipSignInView.setOnClickListener(new EmailRegistrationDoneListener(this));
        registerButton.setOnClickListener(new EmailRegistrationSubmitListener(this));
    }

    final void submitRegistration() {

        String email = emailField.getText().toString().trim();

        if (email.equals("")) {
            Toast.makeText(this, "Please enter the email address to continue.", Toast.LENGTH_LONG).show();
        } else {
            // Checked before the flag is touched, so being offline leaves RegisterTask.inProgress
            // as it was.
            if(!NetworkChecker.getInstance(this).isOnline()){
                Toast.makeText(this, getString(R.string.check_network_connection), Toast.LENGTH_SHORT).show();
            } else if (!RegisterTask.inProgress) {
                progressBar.setVisibility(View.VISIBLE);
                // Static flag shared with the other registration screens; while it is set, taps
                // here do nothing.
                RegisterTask.inProgress = true;
                // The second credential is null because this flow has no pin.
                new RegisterTask(this, RegistrationType.email, firstRun).execute(new EmailCredentials(email, null));
            }
        }
    }

    /**
     * Hides the bar shown in submitRegistration; not called within this class.
     */
    public void hideProgress(){
        progressBar.setVisibility(View.INVISIBLE);
    }
}
