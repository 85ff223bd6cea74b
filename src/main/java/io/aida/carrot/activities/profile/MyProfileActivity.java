/*
 * Profile screen for the signed-in attendee, combined with Facebook login. onCreate wires the
 * views, a LoginButton asking for the "email" read permission and a UiLifecycleHelper; the
 * overrides below forward onResume, onActivityResult, onPause, onDestroy and onSaveInstanceState
 * to that helper. showProfile fills the views from AttendeeService using the stored identity and
 * hides empty fields. When a session opens, a /me request is sent and its reply goes to
 * FacebookUserCallback. LogoutClickListener handles the login button.
 */
package io.aida.carrot.activities.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import io.aida.carrot.activities.NavigationMenuActivity;
import io.aida.carrot.faq.Attendee;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;
import com.pkmmte.view.CircularImageView;

import java.util.Arrays;

public class MyProfileActivity extends NavigationMenuActivity {
    AttendeeService profileService;
    private TextView name;
    private TextView company;
    private TextView designation;
    private TextView mobile;
    private TextView email;
    private Button loginButton;
    private LoginButton facebookLoginButton;
    private UiLifecycleHelper facebookHelper;
    private ImageView avatar;

    /**
     * Passed to UiLifecycleHelper in onCreate so the helper can report session state changes.
     */
    private Session.StatusCallback sessionCallback = new FacebookSessionCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.attendee);
        this.profileService= new AttendeeService(this, true);
        this.email= (TextView)findViewById(R.id.email);
        this.avatar= (CircularImageView)findViewById(R.id.image);
        this.name=(TextView)findViewById(R.id.name);
        this.mobile=(TextView)findViewById(R.id.mobile);
        this.company=(TextView)findViewById(R.id.company);
        this.designation=(TextView)findViewById(R.id.designation);
        this.loginButton=(Button)findViewById(R.id.login_do);

        this.name.setTypeface(FontLoader.robotoMedium(this));
        this.mobile.setTypeface(FontLoader.robotoLight(this));
        this.email.setTypeface(FontLoader.robotoLight(this));
        this.company.setTypeface(FontLoader.robotoLight(this));
        this.designation.setTypeface(FontLoader.robotoLight(this));

        facebookLoginButton= (LoginButton)findViewById(R.id.signin_facebook);
        facebookLoginButton.setReadPermissions(Arrays.asList("email"));
        facebookHelper= new UiLifecycleHelper(this, sessionCallback);
        // Receives savedInstanceState so a session kept in onSaveInstanceState is restored after
        // the activity is recreated.
        facebookHelper.onCreate(savedInstanceState);
        this.loginButton.setOnClickListener(new LogoutClickListener(this));
        // Tapping the name opens the profile editor; its RESULT_OK comes back as request 989.
        this.name.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(MyProfileActivity.this, EditProfileActivity.class), 989);
            }
        });
        this.showProfile();
    }

    private void showProfile(){
        String identity= PrefsHelper.getIdentity(this);
        Attendee attendee = profileService.getAttendee(identity);
        // With no attendee for the identity, the views keep their layout defaults.
        if(attendee!=null){

            // Each optional field is hidden with GONE when empty, so no blank row is left.
            if(!attendee.getEmail().isEmpty()){
                this.email.setText(attendee.getEmail());
            } else {this.email.setVisibility(View.GONE);}
            if(!attendee.getMobile().isEmpty()){
                this.mobile.setText(attendee.getMobile());
            } else {this.mobile.setVisibility(View.GONE);}
            if(!attendee.getDesignation().isEmpty()){
                this.designation.setText(attendee.getDesignation());
            } else {this.designation.setVisibility(View.GONE);}
            if(!attendee.getCompanyName().isEmpty()){
                this.company.setText(attendee.getCompanyName());
            } else {this.company.setVisibility(View.GONE);}
            // The picture is requested only when getFacebookId() is non-empty, because that value becomes
            // part of the Graph API picture path.
            if(!attendee.getFacebookId().isEmpty()) {
                Picasso.with(this).load(Uri.parse("https://graph.facebook.com/" + attendee.getFacebookId() + "/picture?type=large")).into(this.avatar);
            }
            // The name is shown in every case, as first and last name joined by one space.
            this.name.setText(attendee.getFirstName()+" "+attendee.getLastName());
        }
    }

    @Override
    public String getActionBarTitle(){
        return "Profile";
    }

    void onSessionStateChanged(final Session session, SessionState state, Exception exception) {
        // Only the opened and closed states are acted on; any other state falls through both
        // branches and does nothing.
        if (state.isOpened()) {
            Log.i("MyProfileActivity", "Logged in...");
            // make request to the /me API
            Request.executeBatchAsync(Request.newMeRequest(session, new FacebookUserCallback(this)));
        } else if (state.isClosed()) {
            Log.i("MyProfileActivity", "Logged out...");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        facebookHelper.onResume();
        // The label is recomputed on every resume, so it reflects a login or logout done
        // elsewhere.
        if(PrefsHelper.getIdentity(this)!=null) {
            this.loginButton.setText("LOGOUT");
        } else {
            this.loginButton.setText("LOGIN");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request 989 refreshes the profile.
        // The helper receives every result regardless, so the Facebook login flow can complete.
        if (requestCode == 989 && resultCode == Activity.RESULT_OK) {
            showProfile();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Runs after either branch, so the helper sees every result, including request 989.
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        facebookHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        facebookHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the helper store session state alongside the activity's own saved state.
        facebookHelper.onSaveInstanceState(outState);
    }

}
