/*
 * Drives the sign-in and registration screens through Robolectric. Each test starts the app and
 * builds an activity from the intent that a drawer entry or a sign-up button would start. It then
 * types into fields, clicks, and checks the next started activity, the dialog or toast shown, the
 * identity and token saved through PrefsHelper, and the attendee records the backend holds. The
 * private helpers carry the shared steps: open checks an intent's target before building it, next
 * waits for and consumes the next started intent, and dialogTitle waits for a dialog newer than
 * the last one. Steps within a test build on each other, because the saved identity and the
 * backend's records carry over from one step to the next.
 */
package io.aida.carrot.activities.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.aida.carrot.activities.agenda.AgendasPagerActivity;
import io.aida.carrot.activities.profile.MyProfileActivity;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and registration (issue 9), against the stand-in backend. */
public class LoginTest extends AppTest {

    @Test
    public void phoneAndPinFromTheDrawerSignInAndOpenTheAgenda() {
        startApp();
        // drawerIntent gives the intent the drawer's Login entry starts, and open fails the test
        // at once unless that intent names the phone and pin screen.
        PhonePinLoginActivity login = open(PhonePinLoginActivity.class, drawerIntent("Login"));
        type(login, R.id.login_phone, "9800000001");
        type(login, R.id.login_pin, "4321");
        // This is a known phone with its own pin. Success must finish the login screen and start
        // the agenda, which the lines below check.
        login.findViewById(R.id.login_do).performClick();

        // next waits until the login screen has started an activity, takes that intent off the
        // queue and fails unless it targets the agenda.
        Intent agenda = next(login, AgendasPagerActivity.class);
        assertTrue(login.isFinishing());
        // Attendee 1001 and its token are what the backend answers for this phone and pin. The
        // other tests that sign in use the same pair.
        assertEquals("1001", PrefsHelper.getIdentity(login));
        assertEquals("tok-1001-asha", PrefsHelper.getToken(login));
        // The agenda is built from the very intent the login started, so its drawer shows the
        // signed-in state: Profile is present and Login is gone.
        AgendasPagerActivity signedIn = open(AgendasPagerActivity.class, agenda);
        assertNotNull(drawerItem(signedIn, "Profile"));
        assertNull(drawerItem(signedIn, "Login"));
    }

    @Test
    public void phoneAndPinLoginRefusesUnknownAndEmptyInputAndOffersSkipAndWhy() {
        startApp();
        PhonePinLoginActivity login = open(PhonePinLoginActivity.class, drawerIntent("Login"));
        type(login, R.id.login_phone, "9800000001");
        // This is the same phone with a wrong pin. The request ends in an error dialog, and no
        // identity is saved.
        type(login, R.id.login_pin, "0000");
        login.findViewById(R.id.login_do).performClick();
        assertEquals("Phone - Pin combination does not Exist", dialogTitle());
        assertNull(PrefsHelper.getIdentity(login));

        // A blank pin is refused with a toast, and the toast is read straight after the click with
        // no wait.
        type(login, R.id.login_pin, " ");
        login.findViewById(R.id.login_do).performClick();
        assertEquals("Fill phone and pin to login", ShadowToast.getTextOfLatestToast());

        // The why-login dialog is read directly as the latest dialog, without dialogTitle's wait
        // for a newer one.
        login.findViewById(R.id.why_login).performClick();
        assertEquals("Why Login?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Skip still leads to the agenda and finishes the screen, but it leaves the identity
        // unset.
        login.findViewById(R.id.skip_do).performClick();
        next(login, AgendasPagerActivity.class);
        assertTrue(login.isFinishing());
        assertNull(PrefsHelper.getIdentity(login));
    }

    @Test
    public void emailLoginSignsInAKnownEmailWithItsPinAndRefusesAnUnknownOneOrAnotherPin() {
        startApp();
        // fromSocialHub clicks the sign-up hub's login button and returns the intent it started,
        // and open checks that this intent targets the email login screen.
        EmailLoginActivity unknown = open(EmailLoginActivity.class, fromSocialHub(R.id.login));
        type(unknown, R.id.login_email, "nobody@mail.example");
        type(unknown, R.id.login_pin, "1111");
        unknown.findViewById(R.id.login_do).performClick();
        assertEquals("Email Does not Exist", dialogTitle());
        // This is a known address with a pin that is not its own. It gets the same unknown-email
        // dialog as an unknown address.
        type(unknown, R.id.login_email, "ben.okafor@mail.example");
        type(unknown, R.id.login_pin, "4321");
        unknown.findViewById(R.id.login_do).performClick();
        assertEquals("Email Does not Exist", dialogTitle());
        assertNull(PrefsHelper.getIdentity(unknown));

        // A fresh screen is used for the successful case. The known address with its own pin signs
        // in as attendee 1002.
        EmailLoginActivity known = open(EmailLoginActivity.class, fromSocialHub(R.id.login));
        type(known, R.id.login_email, "ben.okafor@mail.example");
        type(known, R.id.login_pin, "1111");
        known.findViewById(R.id.login_do).performClick();
        next(known, AgendasPagerActivity.class);
        assertEquals("1002", PrefsHelper.getIdentity(known));
        assertEquals("tok-1002-ben", PrefsHelper.getToken(known));
    }

    @Test
    public void emailSignUpCreatesANewAttendeeAndRefusesAnExistingEmail() {
        startApp();
        // The address here already belongs to attendee 1001, so sign-up is refused with a dialog
        // and nothing is created.
        EmailSignUpActivity existing = open(EmailSignUpActivity.class, fromSocialHub(R.id.signup));
        type(existing, R.id.signup_name, "Asha");
        type(existing, R.id.signup_email, "asha.rao@mail.example");
        existing.findViewById(R.id.signup_do).performClick();
        assertEquals("Email already Exist", dialogTitle());

        EmailSignUpActivity signUp = open(EmailSignUpActivity.class, fromSocialHub(R.id.signup));
        type(signUp, R.id.signup_name, "Nia");
        type(signUp, R.id.signup_email, "nia.patel@mail.example");
        signUp.findViewById(R.id.signup_do).performClick();
        next(signUp, AgendasPagerActivity.class);
        // The new attendee is found among the backend's stored attendees by email. Its id and
        // token must match what was saved on the device.
        JSONObject created = attendee("email", "nia.patel@mail.example");
        assertEquals("Nia", created.optString("first_name"));
        assertEquals(created.optString("id"), PrefsHelper.getIdentity(signUp));
        assertEquals(created.optString("authentication_token"), PrefsHelper.getToken(signUp));

        // After a logout a second attendee without a phone signs up on this device: the home screen
        // and the profile open with the new attendee.
        MyProfileActivity first = open(MyProfileActivity.class, drawerIntent("Profile"));
        // On a signed-in profile the login_do button logs out and starts the phone and pin screen;
        // the next call consumes that intent.
        first.findViewById(R.id.login_do).performClick();
        next(first, PhonePinLoginActivity.class);
        EmailSignUpActivity second = open(EmailSignUpActivity.class, fromSocialHub(R.id.signup));
        type(second, R.id.signup_name, "Theo");
        type(second, R.id.signup_email, "theo.park@mail.example");
        second.findViewById(R.id.signup_do).performClick();
        next(second, AgendasPagerActivity.class);
        TextView name = open(MyProfileActivity.class, drawerIntent("Profile")).findViewById(R.id.name);
        assertEquals("Theo", name.getText().toString().trim());
    }

    @Test
    public void facebookSignUpSendsTheMeAnswerAndSignsIn() throws Exception {
        startApp();
        // The Facebook session answers with this account. The finally block clears it, so a
        // failing step cannot leave it set.
        Session.setTestAccount(new JSONObject().put("id", "7007").put("first_name", "Farah").put("middle_name", "")
                .put("last_name", "Khan").put("email", "farah.khan@mail.example"));
        // The screen is built here rather than through fromSocialHub, which keeps the controller
        // so the finally block can tear the screen down.
        ActivityController<SocialSignInActivity> controller = Robolectric.buildActivity(SocialSignInActivity.class).setup();
        SocialSignInActivity social = controller.get();
        try {
            social.findViewById(R.id.signin_facebook).performClick();
            next(social, AgendasPagerActivity.class);
        } finally {
            controller.pause().stop().destroy();
            Session.setTestAccount(null);
        }
        // The created attendee is found by its Facebook id. Its email and last name must come from
        // the account fields set above.
        JSONObject created = attendee("fb_id", "7007");
        assertEquals("farah.khan@mail.example", created.optString("email"));
        assertEquals("Khan", created.optString("fb_last_name"));
        assertEquals(created.optString("id"), PrefsHelper.getIdentity(social));
    }

    @Test
    public void registrationScreensSendTheCredentialsAndSignInOrShowTheFailure() {
        // The application context is kept because the saved identity is read through it after the
        // registration screens have finished.
        Context app = startApp();
        // Taken before the first registration signs in, when the drawer offers them.
        Intent byEmail = drawerIntent("Register by e-mail"), byEmailAndPin = drawerIntent("Register by e-mail and pin");
        EmailRegistrationActivity email = open(EmailRegistrationActivity.class, byEmail);
        type(email, R.id.email, "chen.wei@mail.example");
        // Email-only registration signs in as attendee 1003, finishes the screen and starts the
        // agenda.
        email.findViewById(R.id.registerButton).performClick();
        next(email, AgendasPagerActivity.class);
        assertTrue(email.isFinishing());
        assertEquals("1003", PrefsHelper.getIdentity(app));
        assertEquals("tok-1003-chen", PrefsHelper.getToken(app));

        EmailPinRegistrationActivity pin = open(EmailPinRegistrationActivity.class, byEmailAndPin);
        type(pin, R.id.email, "dana.silva@mail.example");
        // This pin makes the registration fail. The failure shows a dialog, the screen stays open
        // and its progress bar is left invisible.
        type(pin, R.id.pin, "0000");
        pin.findViewById(R.id.registerButton).performClick();
        assertEquals("Ouch", dialogTitle());
        assertFalse(pin.isFinishing());
        assertEquals(View.INVISIBLE, pin.findViewById(R.id.progressBar).getVisibility());

        // Started with extras (not the first run): signs in and closes without opening the agenda.
        PhoneRegistrationActivity phone = open(PhoneRegistrationActivity.class,
                new Intent(app, PhoneRegistrationActivity.class).putExtra("from", "profile"));
        type(phone, R.id.countryCode, "+91");
        type(phone, R.id.mobile, "9800000004");
        phone.findViewById(R.id.registerButton).performClick();
        // With the from extra set, the screen only finishes. So the test waits for finishing and
        // then checks that no activity was started.
        until("the phone registration", phone::isFinishing);
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertEquals("1004", PrefsHelper.getIdentity(app));
    }

    @Test
    public void logoutFromTheProfileClearsTheIdentityAndSubscribesAgain() {
        startApp();
        // Attendee 1001 signs in before the agenda is built, so the agenda starts out signed in.
        signIn("9800000001", "4321");
        AgendasPagerActivity agenda = Robolectric.buildActivity(AgendasPagerActivity.class).setup().get();
        // The wait ends once the newest installation record lists the attendee's channel.
        until("the attendee's channels", () -> channels().toString().contains("Attendee1001"));
        drawerItem(agenda, "Profile").performClick();
        // The profile is built from the intent that the agenda's Profile drawer item started.
        MyProfileActivity profile = open(MyProfileActivity.class, shadowOf(agenda).getNextStartedActivity());
        TextView logout = profile.findViewById(R.id.login_do);
        assertEquals("LOGOUT", logout.getText().toString());

        logout.performClick();
        assertNull(PrefsHelper.getIdentity(profile));
        assertNull(PrefsHelper.getToken(profile));
        // Logout clears both saved values and starts the phone and pin login screen.
        assertEquals(PhonePinLoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The channels are compared as exact JSON text. Only the event and edition channels may
        // remain, and in this order.
        until("the channels without the attendee", () -> channels().toString().equals("[\"Event2091\",\"Edition2091\"]"));
    }

    /**
     * The target is checked before building, so a screen that started the wrong activity fails
     * here. setup then runs the activity through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the button of the drawer's sign-up screen starts; the screen then goes to the background. */
    private static Intent fromSocialHub(int button) {
        ActivityController<SocialSignInActivity> social = Robolectric.buildActivity(SocialSignInActivity.class, drawerIntent("Sign up")).setup();
        social.get().findViewById(button).performClick();
        // The hub is paused and stopped but not destroyed, as it would be when a new screen covers
        // it.
        social.pause().stop();
        return shadowOf(social.get()).getNextStartedActivity();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static Intent next(Activity from, Class<?> type) {
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it;
        // getNextStartedActivity then takes it off the queue.
        until("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The title of the dialog the pending request ends in. */
    private static String dialogTitle() {
        // The dialog shown before the click is remembered, so the wait ends only on a new dialog.
        // An earlier failure in the same test would otherwise be read again, because two failures
        // in a row can share a title.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        until("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private JSONObject attendee(String key, String value) {
        // The stored attendees are scanned in order and the first match wins. No match fails the
        // test with the key and value in the message.
        for (JSONObject attendee : backend.stored("attendees")) {
            if (attendee.optString(key).equals(value)) {
                return attendee;
            }
        }
        throw new AssertionError("no attendee with " + key + " " + value);
    }

    /** The channels of this test's installation, the last one made. */
    private JSONArray channels() {
        List<JSONObject> installations = backend.stored("installations");
        // Only the last installation is read, so with several records the newest one counts. With
        // no records, or a record without channels, the result is an empty array.
        JSONObject installation = installations.isEmpty() ? new JSONObject() : installations.get(installations.size() - 1);
        return installation.optJSONArray("channels") != null ? installation.optJSONArray("channels") : new JSONArray();
    }
}
