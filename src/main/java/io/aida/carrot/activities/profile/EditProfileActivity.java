/*
 * Form for editing the signed-in attendee's own profile. The attendee is looked up in
 * AttendeeService by the identity stored in preferences. If one is found, first name, last name,
 * company, email and mobile are prefilled. The loaded attendee, null or not, goes to
 * SaveProfileClickListener, which reads the package-visible fields; CancelProfileClickListener
 * handles the other button.
 */
package io.aida.carrot.activities.profile;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Attendee;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;

public class EditProfileActivity extends SubNavigationActivity {
    AttendeeService profileService;
    EditText firstName;
    EditText lastName;
    EditText companyName;
    EditText mobile;
    EditText email;
    private Button saveButton;
    private Button cancelButton;
    private String identity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);
        // Keeps the keyboard closed when the form opens.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        firstName= (EditText)findViewById(R.id.my_first_name);
        Typeface face= FontLoader.robotoRegular(this);
        firstName.setTypeface(face);
        lastName= (EditText)findViewById(R.id.my_last_name);
        lastName.setTypeface(face);
        companyName= (EditText)findViewById(R.id.my_company_name);
        companyName.setTypeface(face);
        mobile=(EditText)findViewById(R.id.my_mobile);
        mobile.setTypeface(face);
        email=(EditText)findViewById(R.id.my_email);
        email.setTypeface(face);
        ((TextView)findViewById(R.id.first_name_label)).setTypeface(face);
        ((TextView)findViewById(R.id.last_name_label)).setTypeface(face);
        ((TextView)findViewById(R.id.company_name_label)).setTypeface(face);
        ((TextView)findViewById(R.id.mobile_label)).setTypeface(face);
        ((TextView)findViewById(R.id.email_label)).setTypeface(face);

        this.saveButton= (Button)findViewById(R.id.my_save);
        this.saveButton.setTypeface(FontLoader.robotoLight(this));
        this.cancelButton= (Button)findViewById(R.id.my_cancel);
        this.cancelButton.setTypeface(FontLoader.robotoLight(this));
        profileService= new AttendeeService(this);
        identity= PrefsHelper.getIdentity(this);
        Attendee attendee= profileService.getAttendee(identity);
        // When no attendee matches the identity, every field stays blank.
        if(attendee!=null){
            firstName.setText(attendee.getFirstName());
            lastName.setText(attendee.getLastName());
            companyName.setText(attendee.getCompanyName());
            email.setText(attendee.getEmail());
            mobile.setText(attendee.getMobile());
        }

        // The attendee is passed as loaded, including null when none was found.
        this.saveButton.setOnClickListener(new SaveProfileClickListener(this, attendee));
        this.cancelButton.setOnClickListener(new CancelProfileClickListener(this));
    }

    @Override
    public String getScreenName() {
        return "My Profile";
    }
}
