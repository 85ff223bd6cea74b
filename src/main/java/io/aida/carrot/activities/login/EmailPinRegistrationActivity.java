/*
 * Collects an email and a pin and starts a RegisterTask of type email_pin with them. onCreate
 * applies the FontLoader.robotoLight typeface and sets firstRun to false when the launching intent
 * carries any extras. It also attaches listener objects to the skip view and the register button.
 * submitRegistration checks both fields, then network access, then the static
 * RegisterTask.inProgress flag, so a second tap starts no task while that flag is set.
 * hideProgress hides the bar that submitRegistration shows.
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

public class EmailPinRegistrationActivity extends Activity {
    private Button registerButton;
    private EditText emailField;
    private EditText pinField;
    private ProgressBar progressBar;
    private TextView skipSignInView;
    /**
     * True unless the launching intent has extras. The value is passed to RegisterTask.
     */
    boolean firstRun = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_pin_registration);

        registerButton = (Button) findViewById(R.id.registerButton);
        emailField = (EditText) findViewById(R.id.email);
        pinField = (EditText) findViewById(R.id.pin);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        skipSignInView = (TextView) findViewById(R.id.skip_signin);

        registerButton.setTypeface(FontLoader.robotoLight(getBaseContext()));
        emailField.setTypeface(FontLoader.robotoLight(getBaseContext()));
        pinField.setTypeface(FontLoader.robotoLight(getBaseContext()));
        skipSignInView.setTypeface(FontLoader.robotoLight(getBaseContext()));

        Bundle extras = getIntent().getExtras();
        // Any extras at all count, whatever their keys.
        if (extras != null) {
            firstRun = false;
        }

        skipSignInView.setOnClickListener(new PinRegistrationDoneListener(this));
        registerButton.setOnClickListener(new PinRegistrationSubmitListener(this));
    }

    final void submitRegistration() {

        // Both values are trimmed, so input of only spaces, such as "   ", becomes "" and is
        // rejected like an empty field.
        String email = emailField.getText().toString().trim();
        String pin = pinField.getText().toString().trim();

        // The email is checked first. With both fields empty only the email message appears, and
        // the pin message shows once an email is entered.
        if (email.equals("")) {
            Toast.makeText(this, "Please enter the email address to continue.", Toast.LENGTH_LONG).show();
        } else if(pin.equals(""))
        {
            Toast.makeText(this, "Please enter the pin to continue.", Toast.LENGTH_LONG).show();

        }else{

            // The offline check comes before the flag, so no progress bar is shown and nothing is
            // set when there is no network.
            if(!NetworkChecker.getInstance(this).isOnline()){
                Toast.makeText(this, getString(R.string.check_network_connection), Toast.LENGTH_SHORT).show();
            } else if (!RegisterTask.inProgress) {
                progressBar.setVisibility(View.VISIBLE);
                // Set before execute, so a tap while the task is starting is ignored. The flag is
                // static and shared with every screen that checks RegisterTask.inProgress.
                RegisterTask.inProgress = true;
                // The pin travels as the second EmailCredentials value; EmailRegistrationActivity
                // passes null there instead.
                new RegisterTask(this, RegistrationType.email_pin, firstRun).execute(new EmailCredentials(email, pin));
            }
        }
    }

    /**
     * Undoes the VISIBLE set in submitRegistration. Nothing in this class calls it.
     */
    public void hideProgress(){
        progressBar.setVisibility(View.INVISIBLE);
    }
}
