package io.aida.carrot.activities;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.aida.carrot.activities.agenda.AgendasPagerActivity;
import io.aida.carrot.activities.agenda.SpeakersActivity;
import io.aida.carrot.activities.timeline.TimelineActivity;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer of the top screens and the toolbar of the others (issue 5, jobs 4 and 5). */
public class NavigationTest extends AppTest {

    private static TextView lastItem(LinearLayout items) {
        return (TextView) items.getChildAt(items.getChildCount() - 1);
    }

    @Test
    public void drawerOpensTopScreensAndOffersLoginOrProfile() {
        startApp();
        ActivityController<AgendasPagerActivity> controller = Robolectric.buildActivity(AgendasPagerActivity.class).setup();
        AgendasPagerActivity agenda = controller.get();
        LinearLayout items = (LinearLayout) agenda.findViewById(R.id.navigation_items);
        assertEquals(10, items.getChildCount());
        assertEquals("Login", lastItem(items).getText().toString());

        ((TextView) items.getChildAt(1)).performClick();
        assertEquals(TimelineActivity.class.getName(), shadowOf(agenda).getNextStartedActivity().getComponent().getClassName());

        signIn("9800000001", "4321");
        controller.pause().resume();
        assertEquals("Profile", lastItem(items).getText().toString());
        lastItem(items).performClick();
        assertEquals(io.aida.carrot.activities.profile.MyProfileActivity.class.getName(),
                shadowOf(agenda).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherScreensShowTheirTitleAndGoBackWithUp() {
        startApp();
        SpeakersActivity speakers = Robolectric.buildActivity(SpeakersActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) speakers.findViewById(R.id.toolbar);
        assertEquals(speakers.getScreenName(), toolbar.getTitle().toString());
        assertTrue(speakers.onSupportNavigateUp());
        assertTrue(speakers.isFinishing());
    }
}
