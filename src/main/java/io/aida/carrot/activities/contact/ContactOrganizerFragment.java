/*
 * Dialog fragment for reaching an organizer by phone or email. newInstance stores the number,
 * email and title as arguments. onCreateView inflates the layout, then bindViews links both rows
 * and the cancel button to this fragment's onClick. populateViews then copies the arguments into
 * the fields and views, so bindViews must run first because it finds the text views. Each action
 * sends its intent only when its value is non-empty, and dismisses the dialog either way.
 */
package io.aida.carrot.activities.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.aida.carrot.tanishq.R;

import java.util.logging.Logger;

/**
 * Shows a contact number and email. Tapping either row starts the matching action; the cancel
 * button only calls getDialog().dismiss().
 */
public class ContactOrganizerFragment extends DialogFragment implements View.OnClickListener {

    private static final Logger logger = Logger.getLogger(ContactOrganizerFragment.class.getSimpleName());

    private String number;
    private String email;
    private String title;

    private TextView numberView;
    private TextView emailView;

    private View rootView;

    /**
     * Values go through the arguments bundle so they are still there when the framework recreates
     * the fragment.
     */
    public static ContactOrganizerFragment newInstance(String number, String email, String title) {

        ContactOrganizerFragment fragment = new ContactOrganizerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("NUMBER", number);
        bundle.putString("EMAIL", email);
        bundle.putString("TITLE", title);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The framework needs an empty public constructor to recreate the fragment, so callers should
     * use newInstance instead.
     */
    public ContactOrganizerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_contact_organizer, container, false);

        bindViews();
        populateViews();
        return rootView;
    }

    private void bindViews() {
        LinearLayout numLayout = (LinearLayout) rootView.findViewById(R.id.layout_number);
        LinearLayout emailLayout = (LinearLayout) rootView.findViewById(R.id.layout_email);

        numLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);

        numberView = (TextView) rootView.findViewById(R.id.contact_number);
        emailView = (TextView) rootView.findViewById(R.id.contact_email);

        Button button = (Button) rootView.findViewById(R.id.btn_contact_organizer_cancel);
        button.setOnClickListener(this);
    }

    private void populateViews() {
        Bundle args = getArguments();
        number = args.getString("NUMBER");
        email = args.getString("EMAIL");
        title = args.getString("TITLE");
        // Concatenating with "" turns the value into a String; a null value becomes the text null.
        numberView.setText("" + number);
        emailView.setText("" + email);
        // getDialog() already returns the dialog here, since a shown DialogFragment creates its
        // dialog before its view.
        getDialog().setTitle(title);
    }

    @Override
    public void onClick(View v) {
        // Both rows and the cancel button share this handler and are told apart by view id.
        switch (v.getId()) {
            case R.id.layout_number:
                callNumber();
                break;
            case R.id.layout_email:
                sendEmail();
                break;
            case R.id.btn_contact_organizer_cancel:
                getDialog().dismiss();
                break;
            default:
                break;
        }
    }

    private void callNumber() {
        logger.info("Action call selected");
        if (number != null && number.length() > 0) {
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            getActivity().startActivity(intent);
        }
        getDialog().dismiss();
    }

    private void sendEmail() {
        logger.info("Action email selected");
        if (email != null && email.length() > 0) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:" + email));
            // setType clears the data set on the line above, so the mail app gets the address from
            // EXTRA_EMAIL. The message/rfc822 type narrows the chooser to email apps. The subject
            // and body are fixed strings.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");
            getActivity().startActivity(emailIntent);
        }
        getDialog().dismiss();
    }
}
