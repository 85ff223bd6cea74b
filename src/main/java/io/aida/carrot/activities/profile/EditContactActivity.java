/*
 * Form for creating or editing a saved contact. onCreate styles the fields, then fills them from
 * one of two intent extras: "contact_data", a pipe-delimited string, or "contact_id", a key looked
 * up in ContactService. Only the id path keeps the loaded record in contact, so contact stays null
 * when the form was not opened from a stored record. The fields are package-visible for
 * SaveContactClickListener and CancelContactClickListener, which handle the two buttons.
 */
package io.aida.carrot.activities.profile;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Attendee2;
import io.aida.carrot.services.ContactService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

public class EditContactActivity extends SubNavigationActivity {
    ContactService contactService;
    EditText firstName;
    EditText lastName;
    EditText companyName;
    EditText mobile;
    EditText email;
    EditText twitter;
    EditText linkedin;
    EditText notes;
    EditText designation;
    /**
     * Null unless the form was filled from "contact_id".
     */
    Attendee2 contact;
    private Button saveButton;
    private Button cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        // Keeps the keyboard closed when the form opens.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        firstName = (EditText) findViewById(R.id.contact_first_name);
        Typeface face = FontLoader.robotoRegular(this);
        firstName.setTypeface(face);
        lastName = (EditText) findViewById(R.id.contact_last_name);
        lastName.setTypeface(face);
        companyName = (EditText) findViewById(R.id.contact_company_name);
        companyName.setTypeface(face);
        designation = (EditText) findViewById(R.id.contact_company_designation);
        designation.setTypeface(face);
        mobile = (EditText) findViewById(R.id.contact_mobile);
        mobile.setTypeface(face);
        email = (EditText) findViewById(R.id.contact_email);
        email.setTypeface(face);
        twitter = (EditText) findViewById(R.id.contact_twitter);
        twitter.setTypeface(face);
        linkedin = (EditText) findViewById(R.id.contact_linkedin);
        linkedin.setTypeface(face);
        notes = (EditText) findViewById(R.id.contact_notes);
        notes.setTypeface(face);

        ((TextView) findViewById(R.id.first_name_label)).setTypeface(face);
        ((TextView) findViewById(R.id.last_name_label)).setTypeface(face);
        ((TextView) findViewById(R.id.company_name_label)).setTypeface(face);
        ((TextView) findViewById(R.id.designation_label)).setTypeface(face);
        ((TextView) findViewById(R.id.mobile_label)).setTypeface(face);
        ((TextView) findViewById(R.id.email_label)).setTypeface(face);
        ((TextView) findViewById(R.id.notes_label)).setTypeface(face);

        this.saveButton = (Button) findViewById(R.id.contact_save);
        this.saveButton.setTypeface(FontLoader.robotoLight(this));
        this.cancelButton = (Button) findViewById(R.id.contact_cancel);
        this.cancelButton.setTypeface(FontLoader.robotoLight(this));

        contactService = new ContactService(this);
        Bundle bundledData = this.getIntent().getExtras();
        // With no extras the form opens empty.
        if (bundledData != null) {
            String contactData = bundledData.getString("contact_data");
            String contactId = bundledData.getString("contact_id");
            // contact_data takes priority when both extras are present.
            if (contactData != null) {
                // Limit -1 keeps trailing empty fields, so "A|B|C||" still yields five entries and
                // values[4] is "". The string needs at least five fields, read in the order first
                // name, last name, company, mobile, email, each trimmed.
                String[] values = contactData.split("\\|", -1);
                firstName.setText(values[0].trim());
                lastName.setText(values[1].trim());
                companyName.setText(values[2].trim());
                mobile.setText(values[3].trim());
                email.setText(values[4].trim());
            } else if (contactId != null) {
                // The id path also fills designation, Twitter, LinkedIn and notes, which the pipe
                // format does not carry.
                Attendee2 contact = contactService.getContact(contactId);
                firstName.setText(contact.getFirstName());
                lastName.setText(contact.getLastName());
                companyName.setText(contact.getCompany());
                designation.setText(contact.getDesignation());
                email.setText(contact.getEmail());
                mobile.setText(contact.getMobile());
                twitter.setText(contact.getTwitter());
                linkedin.setText(contact.getLinkedIn());
                notes.setText(contact.getNotes());
                this.contact = contact;
            }
        }
        this.saveButton.setOnClickListener(new SaveContactClickListener(this));
        this.cancelButton.setOnClickListener(new CancelContactClickListener(this));
    }

    @Override
    public String getScreenName() {
        return "Save";
    }
}
