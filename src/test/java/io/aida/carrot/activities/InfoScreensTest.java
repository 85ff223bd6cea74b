/*
 * Opens the Help, About, Venue and beacon contest screens under Robolectric after startApp, mostly
 * through the intents the drawer would send, and checks their content and the intents their taps
 * start. Help and contest rows are read straight from the adapters. Taps are checked by taking the
 * next started intent from the activity's shadow, which removes it, so each loop iteration sees
 * only its own tap. The contest test fills locations by calling AttendeeLocationService directly
 * instead of sending beacon broadcasts.
 */
package io.aida.carrot.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.aida.carrot.context.beacon.Beacon;
import io.aida.carrot.services.AttendeeLocationService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.util.PrefsHelper;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Help, About, Venue and the beacon contest (issue 11, jobs 9 to 12). */
public class InfoScreensTest extends AppTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void helpListsHelplinesByNameAndADetailCalls() {
        startApp();
        HelplinesActivity help = Robolectric.buildActivity(HelplinesActivity.class, drawerIntent("Help")).setup().get();
        StickyListHeadersListView list = help.findViewById(R.id.helpline_list_view);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is read as its sticky header's category text followed by its name; the
            // expected rows pair each name with its initial, in name order.
            rows.add(text(((StickyListHeadersAdapter) adapter).getHeaderView(i, null, list), R.id.sticky_header_category)
                    + " " + text(adapter.getView(i, null, list), R.id.helper_name));
        }
        assertEquals(asList("M Medical help", "R Registration desk"), rows);

        // Row 1 is the Registration desk entry, and the intent its click starts is used to build
        // the detail screen.
        adapter.getView(1, null, list).performClick();
        HelplineDetailActivity detail = Robolectric.buildActivity(HelplineDetailActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals(asList("Registration desk", "+15550100200", "Badges and tickets"),
                asList(text(screen, R.id.helper_name), text(screen, R.id.helper_mobile_phone), text(screen, R.id.helper_title)));
        detail.findViewById(R.id.call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+15550100200", call.getDataString());
    }

    @Test
    public void aboutOpensItsWebsiteMailAndSocialLinks() {
        startApp();
        AboutCarrotActivity about = Robolectric.buildActivity(AboutCarrotActivity.class, drawerIntent("About")).setup().get();
        assertEquals(about.getString(R.string.about_description), text(about.getWindow().getDecorView(), R.id.description));
        // Pairs each link view with the string resource holding its address.
        int[][] links = {{R.id.web_url, R.string.about_website_url}, {R.id.fb_link, R.string.about_fb_link_url},
                {R.id.twit_link, R.string.about_twit_link_url}, {R.id.linked_in_link, R.string.about_linked_in_link_url}};
        for (int[] link : links) {
            about.findViewById(link[0]).performClick();
            Intent opened = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(about.getString(link[1]), opened.getDataString());
        }
        about.findViewById(R.id.email_address).performClick();
        // The mail click starts an intent that carries the send intent under EXTRA_INTENT, so the
        // test unwraps it before checking the action and the address.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(about.getString(R.string.about_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void venueShowsItsMapAddressAndDirections() {
        startApp();
        VenueActivity venue = Robolectric.buildActivity(VenueActivity.class, drawerIntent("Venue")).setup().get();
        View screen = venue.getWindow().getDecorView();
        assertEquals("Harbour Convention Centre", text(screen, R.id.venue_address_title));
        assertEquals("12 Quay Street", text(screen, R.id.venue_address));
        GoogleMap map = ((MapFragment) venue.getFragmentManager().findFragmentById(R.id.map)).getMap();
        // A delta of 0 demands exact coordinates; the directions URL below is built from the same
        // latitude and longitude.
        assertEquals(12.9716, map.getCameraUpdates().get(0).target.latitude, 0);
        assertEquals(16f, map.getCameraUpdates().get(1).zoom, 0);
        assertEquals(77.5946, map.getMarkers().get(0).getPosition().longitude, 0);

        venue.findViewById(R.id.venue_get_direction).performClick();
        assertEquals("http://maps.google.com/maps?daddr=12.9716,77.5946", shadowOf(venue).getNextStartedActivity().getDataString());
    }

    @Test
    public void beaconContestListsTheAttendeesLocationEntriesOfTheEdition() {
        Context app = startApp();
        signIn("9800000001", "4321");
        UUID uuid = UUID.fromString("5A4BCFCE-174E-4BAC-A814-092E77F6B7E5");
        // Packs the UUID's 128 bits into 16 bytes, most significant half first, in ByteBuffer's
        // default big-endian order.
        byte[] bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
        AttendeeLocationService locations = new AttendeeLocationService(app);
        // Two entries at the Main Hall (its door, then its stage beacon) and one at the Expo Floor.
        for (int[] beacon : new int[][]{{1, 1}, {1, 2}, {2, 1}}) {
            // The same id, 2091, is passed as both event and edition; each pair's first and second
            // numbers fill the Beacon's two int slots after the bytes.
            locations.addEntry(PrefsHelper.getIdentity(app), PrefsHelper.getToken(app), 2091, 2091,
                    new Beacon("beacon", "00:00:00:00:00:00", bytes, beacon[0], beacon[1], -59, -60));
        }

        BeaconContestActivity contest = Robolectric.buildActivity(BeaconContestActivity.class, drawerIntent("Beacon contest")).setup().get();
        ListView list = contest.findViewById(R.id.unstable_list);
        // Three entries make two rows, one per location; the values after the bar, 2.0 and 1.0,
        // match the two Main Hall entries and the one at the Expo Floor.
        assertEquals(2, list.getCount());
        assertEquals("801|2.0", list.getItemAtPosition(0));
        assertEquals("802|1.0", list.getItemAtPosition(1));
    }
}
