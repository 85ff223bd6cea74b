package io.aida.carrot.activities;

import android.content.Intent;

import io.aida.carrot.activities.agenda.AgendasPagerActivity;
import io.aida.carrot.activities.attractions.AttractionsActivity;
import io.aida.carrot.activities.faq.FaqsActivity;
import io.aida.carrot.activities.gallery.GalleryActivity;
import io.aida.carrot.activities.login.PhonePinLoginActivity;
import io.aida.carrot.activities.polls.PollsActivity;
import io.aida.carrot.activities.profile.ConnectsActivity;
import io.aida.carrot.activities.profile.MyProfileActivity;
import io.aida.carrot.activities.quiz.QuizzesActivity;
import io.aida.carrot.activities.timeline.TimelineActivity;
import io.aida.carrot.faq.Shortcut;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.EditionUpdateTask;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for top-level screens. It refreshes the stored edition on every resume and builds the
 * navigation drawer shortcuts.
 */
public abstract class NavigationMenuActivity extends NavigationActivity {

    EditionUpdateTask downloadTask;

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is created on every resume. The previous reference is replaced, not
        // cancelled.
        downloadTask = new EditionUpdateTask(this);
        downloadTask.execute(PrefsHelper.getEdition(this));
    }

    @Override
    protected abstract String getActionBarTitle();

    /**
     * List order is drawer order. The last entry depends on whether an identity is stored.
     */
    @Override
    protected List<Shortcut> buildNavigationItems() {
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

        // logged-out users get a login entry, logged-in users their profile
        if (PrefsHelper.getIdentity(this) == null) {
            shortcutList.add(new Shortcut(R.drawable.slide_login, "Login", createIntent(PhonePinLoginActivity.class), true));
        } else {
            shortcutList.add(new Shortcut(R.drawable.slide_profile, "Profile", createIntent(MyProfileActivity.class)));
        }

        return shortcutList;
    }

    /**
     * REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
     * stacking a new copy. The intent is built from the concrete subclass instance.
     */
    private Intent createIntent(Class activityClass) {
        Intent i = new Intent(NavigationMenuActivity.this, activityClass);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return i;
    }
}
