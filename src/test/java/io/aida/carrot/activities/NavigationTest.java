/*
 * Checks the navigation drawer of the agenda screen, signed out and then signed in, and the
 * toolbar and Up action of a screen opened from it. entries taps each drawer item in turn and
 * records the screen its intent names, so the expected strings fix both the drawer order and each
 * entry's target. The signed-in check reuses the same activity and relies on a pause and resume to
 * show the new entries.
 */
package io.aida.carrot.activities;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.aida.carrot.activities.agenda.AgendasPagerActivity;
import io.aida.carrot.activities.agenda.SpeakersActivity;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer of the top screens and the toolbar of the others (issue 5, jobs 4 and 5; issue 15). */
public class NavigationTest extends AppTest {

    /** Each drawer entry as "title: screen", in drawer order, by tapping it. */
    private static String entries(AgendasPagerActivity agenda) {
        LinearLayout items = (LinearLayout) agenda.findViewById(R.id.navigation_items);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child of navigation_items must be a TextView, and every tap must start an
            // activity, or the cast or getComponent fails.
            TextView item = (TextView) items.getChildAt(i);
            item.performClick();
            // getNextStartedActivity removes the intent it returns, so each tap is matched to its
            // own intent.
            String screen = shadowOf(agenda).getNextStartedActivity().getComponent().getClassName();
            // Keeps only the simple class name, the part after the last dot.
            entries.add(item.getText() + ": " + screen.substring(screen.lastIndexOf('.') + 1));
        }
        return String.join(", ", entries);
    }

    @Test
    public void drawerOpensEveryScreenAndOffersSignInOrTheAttendeesOwnScreens() {
        startApp();
        ActivityController<AgendasPagerActivity> controller = Robolectric.buildActivity(AgendasPagerActivity.class).setup();
        // Ends with a comma and space so the signed-out and signed-in tails can be appended
        // directly.
        String always = "Agenda: AgendasPagerActivity, Updates: TimelineActivity, Connect: ConnectsActivity, "
                + "Help: HelplinesActivity, Polls: PollsActivity, Quizzes: QuizzesActivity, Attractions: AttractionsActivity, "
                + "Info & FAQ: FaqsActivity, Gallery: GalleryActivity, Speakers: SpeakersActivity, Editions: EditionsActivity, "
                + "Notifications: NotificationsActivity, Exhibitors: ExhibitorsActivity, Sponsors: SponsorsActivity, "
                + "Venue maps: VenueMapsActivity, Venue: VenueActivity, Beacon contest: BeaconContestActivity, About: AboutCarrotActivity, ";
        assertEquals(always + "Login: PhonePinLoginActivity, Sign up: SocialSignInActivity, "
                + "Register by e-mail: EmailRegistrationActivity, Register by e-mail and pin: EmailPinRegistrationActivity, "
                + "Register by phone: PhoneRegistrationActivity", entries(controller.get()));

        // A fresh install has no beacon locations yet: the contest opens empty.
        BeaconContestActivity contest = Robolectric.buildActivity(BeaconContestActivity.class, drawerIntent("Beacon contest")).setup().get();
        assertEquals(0, ((ListView) contest.findViewById(R.id.unstable_list)).getCount());

        signIn("9800000001", "4321");
        // The drawer is read again after pause and resume, so the sign-in must show there without
        // the activity being recreated.
        controller.pause().resume();
        assertEquals(always + "Profile: MyProfileActivity, My badge: QRCodeActivity, Scan a badge: ScannerActivity, "
                + "My contacts: MyContactsActivity", entries(controller.get()));
    }

    @Test
    public void otherScreensShowTheirTitleAndGoBackWithUp() {
        startApp();
        SpeakersActivity speakers = Robolectric.buildActivity(SpeakersActivity.class, drawerIntent("Speakers")).setup().get();
        Toolbar toolbar = (Toolbar) speakers.findViewById(R.id.toolbar);
        assertEquals(speakers.getScreenName(), toolbar.getTitle().toString());
        // onSupportNavigateUp returning true and isFinishing being set show that Up finishes this
        // screen instead of starting another.
        assertTrue(speakers.onSupportNavigateUp());
        assertTrue(speakers.isFinishing());
    }
}
