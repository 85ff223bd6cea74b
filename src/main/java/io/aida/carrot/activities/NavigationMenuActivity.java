/*
 * Base for top-level screens that share the navigation drawer. Each resume starts an
 * EditionUpdateTask for the stored edition. buildNavigationItems supplies the drawer entries as
 * Shortcut objects, each pairing an icon, a label and an intent made by createIntent. Subclasses
 * supply only the action bar title. The entries depend on whether an identity is stored in
 * preferences at the moment the list is built.
 */
package io.aida.carrot.activities;

import android.content.Intent;

import io.aida.carrot.activities.agenda.AgendasPagerActivity;
import io.aida.carrot.activities.agenda.SpeakersActivity;
import io.aida.carrot.activities.attractions.AttractionsActivity;
import io.aida.carrot.activities.exhibitors.ExhibitorsActivity;
import io.aida.carrot.activities.faq.FaqsActivity;
import io.aida.carrot.activities.gallery.GalleryActivity;
import io.aida.carrot.activities.login.EmailPinRegistrationActivity;
import io.aida.carrot.activities.login.EmailRegistrationActivity;
import io.aida.carrot.activities.login.PhonePinLoginActivity;
import io.aida.carrot.activities.login.PhoneRegistrationActivity;
import io.aida.carrot.activities.login.SocialSignInActivity;
import io.aida.carrot.activities.polls.PollsActivity;
import io.aida.carrot.activities.profile.ConnectsActivity;
import io.aida.carrot.activities.profile.MyContactsActivity;
import io.aida.carrot.activities.profile.MyProfileActivity;
import io.aida.carrot.activities.profile.QRCodeActivity;
import io.aida.carrot.activities.profile.ScannerActivity;
import io.aida.carrot.activities.quiz.QuizzesActivity;
import io.aida.carrot.activities.sponsors.SponsorsActivity;
import io.aida.carrot.activities.timeline.TimelineActivity;
import io.aida.carrot.activities.venuemap.VenueMapsActivity;
import io.aida.carrot.faq.Shortcut;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.EditionUpdateTask;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationMenuActivity extends NavigationActivity {

    /**
     * Package-visible; replaced with a fresh task on every resume, and the previous reference is
     * dropped.
     */
    EditionUpdateTask downloadTask;

    @Override
    protected void onResume() {
        super.onResume();
        downloadTask = new EditionUpdateTask(this);
        // The edition id is read at resume time, so an edition change made on another screen is
        // picked up on return.
        downloadTask.execute(PrefsHelper.getEdition(this));
    }

    /**
     * Redeclared abstract, so every concrete subclass must provide its own title.
     */
    @Override
    protected abstract String getActionBarTitle();

    /**
     * List order is drawer order. The last entries depend on whether an identity is stored.
     */
    @Override
    protected List<Shortcut> buildNavigationItems() {
        // Eighteen entries are always added, in the order below. Then five are added for a
        // logged-out user or four for a logged-in one, giving 23 or 22 entries in all.
        List<Shortcut> shortcutList = new ArrayList<Shortcut>();

        shortcutList.add(new Shortcut(R.drawable.slide_agenda, "Agenda", createIntent(AgendasPagerActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_timeline, "Updates", createIntent(TimelineActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.connect_w, "Connect", createIntent(ConnectsActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_help, "Help", createIntent(HelplinesActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_polls, "Polls", createIntent(PollsActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_quiz, "Quizzes", createIntent(QuizzesActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_lion, "Attractions", createIntent(AttractionsActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_information, "Info & FAQ", createIntent(FaqsActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_gallery, "Gallery", createIntent(GalleryActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_speakers, "Speakers", createIntent(SpeakersActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_editions, "Editions", createIntent(EditionsActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_notifications, "Notifications", createIntent(NotificationsActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_exhibitors, "Exhibitors", createIntent(ExhibitorsActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_sponsors, "Sponsors", createIntent(SponsorsActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_venue_maps, "Venue maps", createIntent(VenueMapsActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_venue, "Venue", createIntent(VenueActivity.class)));
        shortcutList.add(new Shortcut(R.drawable.slide_beacon, "Beacon contest", createIntent(BeaconContestActivity.class)));
        // About is the last fixed entry, and the login-dependent entries follow it.
        shortcutList.add(new Shortcut(R.drawable.slide_about, "About", createIntent(AboutCarrotActivity.class)));

        // logged-out users get the login and sign-up entries, logged-in users their profile and badge
        if (PrefsHelper.getIdentity(this) == null) {
            // Each of these five entries passes an extra true flag to Shortcut, while the
            // logged-in entries use the constructor without it.
            shortcutList.add(new Shortcut(R.drawable.slide_login, "Login", createIntent(PhonePinLoginActivity.class), true));
            shortcutList.add(new Shortcut(R.drawable.slide_signup, "Sign up", createIntent(SocialSignInActivity.class), true));
            shortcutList.add(new Shortcut(R.drawable.slide_register_email, "Register by e-mail", createIntent(EmailRegistrationActivity.class), true));
            shortcutList.add(new Shortcut(R.drawable.slide_register_pin, "Register by e-mail and pin", createIntent(EmailPinRegistrationActivity.class), true));
            shortcutList.add(new Shortcut(R.drawable.slide_register_phone, "Register by phone", createIntent(PhoneRegistrationActivity.class), true));
        } else {
            shortcutList.add(new Shortcut(R.drawable.slide_profile, "Profile", createIntent(MyProfileActivity.class)));
            shortcutList.add(new Shortcut(R.drawable.slide_badge, "My badge", createIntent(QRCodeActivity.class)));
            shortcutList.add(new Shortcut(R.drawable.slide_scan, "Scan a badge", createIntent(ScannerActivity.class)));
            shortcutList.add(new Shortcut(R.drawable.slide_contacts, "My contacts", createIntent(MyContactsActivity.class)));
        }

        return shortcutList;
    }

    /**
     * Every drawer intent targets an activity class with FLAG_ACTIVITY_REORDER_TO_FRONT. Choosing
     * a screen already in the task brings that instance forward instead of stacking a new copy.
     * The explicit NavigationMenuActivity.this supplies the current activity as the context.
     */
    private Intent createIntent(Class activityClass) {
        Intent i = new Intent(NavigationMenuActivity.this, activityClass);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return i;
    }
}
