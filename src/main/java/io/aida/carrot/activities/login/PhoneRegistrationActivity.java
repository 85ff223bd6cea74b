/*
 * Collects a country code and a mobile number and starts a RegisterTask of type mobile. The two
 * trimmed values are joined with no separator and sent as PhoneCredentials with a null second
 * value. onCreate applies the FontLoader.robotoLight typeface, sets firstRun to false when the
 * intent has extras, puts the country-code cursor at the start, and then attaches
 * PhoneCountryCodeWatcher and the button listeners. submitRegistration checks the fields, network
 * access and the shared RegisterTask.inProgress flag, in that order.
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

import io.aida.carrot.auth.credentials.PhoneCredentials;
import io.aida.carrot.tasks.RegisterTask;
import io.aida.carrot.tasks.RegistrationType;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.NetworkChecker;

public class PhoneRegistrationActivity extends Activity {
    private Button registerButton;
    private EditText countryCodeField;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it.
     */
    EditText mobileField;
    private ProgressBar progressBar;
    private TextView skipSignInView;
    /**
     * Cleared when the launching intent carries any extras; passed to RegisterTask.
     */
    boolean firstRun = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_registration);
        registerButton = (Button) findViewById(R.id.registerButton);
        countryCodeField = (EditText) findViewById(R.id.countryCode);
        mobileField = (EditText) findViewById(R.id.mobile);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        skipSignInView = (TextView) findViewById(R.id.skip_signin);

        registerButton.setTypeface(FontLoader.robotoLight(getBaseContext()));
        mobileField.setTypeface(FontLoader.robotoLight(getBaseContext()));
        countryCodeField.setTypeface(FontLoader.robotoLight(getBaseContext()));
        skipSignInView.setTypeface(FontLoader.robotoLight(getBaseContext()));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            firstRun = false;
        }

        skipSignInView.setOnClickListener(new PhoneRegistrationDoneListener(this));
        // Runs before the watcher is added, so the watcher only sees later edits.
        setupCountryCode();

        countryCodeField.addTextChangedListener(new PhoneCountryCodeWatcher(this));

        registerButton.setOnClickListener(new PhoneRegistrationSubmitListener(this));
    }

    final void submitRegistration() {

        // Either field empty after trimming gives one combined message; there is no separate check
        // per field.
        if (countryCodeField.getText().toString().trim().equals("") || mobileField.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please enter the country code and mobile number to continue.", Toast.LENGTH_LONG).show();
        } else{

            // Checked before the flag, so an offline tap leaves RegisterTask.inProgress unchanged.
            if(!NetworkChecker.getInstance(this).isOnline()){
                Toast.makeText(this, getString(R.string.check_network_connection), Toast.LENGTH_SHORT).show();
            } else if (!RegisterTask.inProgress) {
                progressBar.setVisibility(View.VISIBLE);
                // Static flag shared with the email registration screens; while it is set, further
                // taps here do nothing.
                RegisterTask.inProgress = true;
                RegisterTask task = new RegisterTask(this, RegistrationType.mobile, firstRun);
                // Plain concatenation with only the ends trimmed. Country code "44" and mobile
                // "7700900123" give "447700900123", and spaces inside the mobile number are kept.
                String phoneNumber = countryCodeField.getText().toString().trim() + mobileField.getText().toString().trim();
                task.execute(new PhoneCredentials(phoneNumber, null));
            }
        }
    }

    /**
     * Hides the bar shown by submitRegistration; nothing in this class calls it.
     */
    public void hideProgress(){
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void setupCountryCode() {
        // Puts the cursor at the start of the country-code field.
        countryCodeField.setSelection(0);
    }
}
