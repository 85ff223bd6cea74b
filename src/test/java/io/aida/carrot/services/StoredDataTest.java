/*
 * Robolectric tests that data fetched from the backend fake is stored and read back through the
 * app's services. It covers editions read from the database after the in-memory cache is cleared,
 * their grouping by day and category, lists with equal sort keys, session topics replaced by a
 * re-fetch, tweets stored by the tweets task and attendee fields kept across sign-ins. Each test
 * drives the real service or task and checks values seeded in the fake backend.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.aida.carrot.activities.timeline.TimelineActivity;
import io.aida.carrot.faq.Attendee;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Event;
import io.aida.carrot.faq.ScheduleItemList;
import io.aida.carrot.faq.Speaker;
import io.aida.carrot.faq.Tweet;
import io.aida.carrot.faq.TweetList;
import io.aida.carrot.tasks.EditionUpdateTask;
import io.aida.carrot.tasks.GetTweetsForEditionTask;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What the app stores from the backend and reads back through its own services (issues 3 and 4). */
public class StoredDataTest extends AppTest {
    /**
     * Application context shared by the services and preferences under test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void editionUpdateTaskStoresThePublishedEditionAndItReadsBackByDayAndGroup() throws Exception {
        PrefsHelper.setEvent(2091, app);
        new EditionUpdateTask(app).execute(2091);
        // The task shows the "Agenda Updated" toast when it has finished, so the test waits for
        // that toast.
        until("the update", () -> "Agenda Updated".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh start: the edition comes from the database, not from the cache the download filled.
        Field cache = ConnectCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        EditionService service = new EditionService(app);
        Edition edition = service.getEdition(2091);
        // Title and version are checked against the edition JSON the backend fake serves.
        JSONObject seeded = backend.stored("editions").get(0);
        assertEquals(seeded.getString("title"), edition.getTitle());
        assertEquals(seeded.getInt("version"), edition.getVersion());
        assertEquals("[Maya Iyer, Oscar Lind, Priya Nair]", names(edition.getSpeakers()).toString());
        // An item's speakers resolve to the edition's speakers by their ids.
        assertEquals("[Maya Iyer, Oscar Lind]", names(edition.findItem("302").getSpeakers()).toString());
        assertEquals("category-702.png", edition.findItem("303").getCategoryName());

        // Items sorted by start time, split into days; a group keeps its tagged items and the untagged ones.
        List<Date> days = edition.getTimeline().getDates();
        assertEquals(2, days.size());
        // With no group, every item of day one is returned in start order.
        assertEquals("[301, 302, 303]", ids(edition.getItemsOn(days.get(0), null)));
        // Only 303 of day one is returned for "business", so the group filters the items.
        assertEquals("[303]", ids(edition.getItemsOn(days.get(0), "business")));
        assertEquals("[305]", ids(edition.getItemsOn(days.get(1), "tech")));
        // Category names come back in this order: tech, then business.
        assertEquals("[tech, business]", edition.getCategoryNames().toString());

        // The same version again is not downloaded.
        assertFalse(service.checkForUpdate(2091, 2091));
    }

    @Test
    public void anEditionWhoseListsShareSortKeysIsReadInOrder() throws Exception {
        // 32 exhibitors, sponsors, items, gallery images and albums: the seeded first two, alternating.
        JSONObject json = backend.stored("editions").get(0);
        // Each list becomes 32 entries, seeded[i % 2], 16 copies of each of the first two seeded
        // entries.
        for (String list : new String[]{"exhibitors", "sponsors", "items", "catalogues", "albums"}) {
            JSONArray seeded = json.getJSONArray(list), entries = new JSONArray();
            for (int i = 0; i < 32; i++) entries.put(seeded.get(i % 2));
            json.put(list, entries);
        }
        Edition edition = new Edition(json);
        // After the edition orders each list, the two groups of equal keys fill indices 0 to 15
        // and 16 to 31, so index 15 is the last of the first group and index 16 the first of the
        // second.
        assertEquals("Anchor Analytics", edition.getExhibitors().get(15).getName());
        assertEquals("Buoy Robotics", edition.getExhibitors().get(16).getName());
        assertEquals(2, edition.getSponsors().get(16).getPriority());
        assertEquals("302", edition.getItems().get(16).getIdentity());
        assertEquals("952", edition.getCatalogues().getImages().get(16).getIdentity());
        // Albums are sorted here with their own comparison before index 16 is checked.
        Collections.sort(edition.getAlbums());
        assertEquals("Expo", edition.getAlbums().get(16).getName());
    }

    @Test
    public void topicsOfASessionAreStoredAndAReFetchReplacesThem() {
        SessionTopicService topics = new SessionTopicService(app);
        // A fetch without identity or token returns the two seeded topics of session 301 and
        // stores them.
        assertEquals(2, topics.getTopicsForSession(null, null, 2091, 2091, "301").size());
        ScheduleItemList stored = topics.getTopic(2091, "301");
        assertEquals("Will the slides be shared?", stored.get(0).getTitle());
        assertEquals("Chen Wei", stored.get(0).getAttendeeName());
        // Session 302 has no topics, and reading them gives an empty list.
        assertTrue(topics.getTopic(2091, "302").isEmpty());

        signIn("9800000001", "4321");
        String me = PrefsHelper.getIdentity(app), token = PrefsHelper.getToken(app);
        // Creating a topic needs the signed-in identity and token and reports success as true.
        assertTrue(topics.createTopic(me, token, 2091, 2091, "301", "Is there a recording?"));
        // A second fetch replaces the stored topics, so three come back, the new one last under
        // the signed-in attendee.
        topics.getTopicsForSession(me, token, 2091, 2091, "301");
        stored = topics.getTopic(2091, "301");
        assertEquals(3, stored.size());
        assertEquals("Asha Rao", stored.get(2).getAttendeeName());
    }

    @Test
    @Config(qualifiers = "de")
    public void tweetsFetchedByTheTaskAreStoredAndReadBack() throws Exception {
        // The activity is only built, not set up; it serves as the task's context.
        TimelineActivity feed = Robolectric.buildActivity(TimelineActivity.class).get();
        GetTweetsForEditionTask task = new GetTweetsForEditionTask(feed);
        task.execute(2091);
        // The test polls the task's status until it has finished and stored the tweets.
        until("the tweets", () -> task.getStatus() == AsyncTask.Status.FINISHED);

        TweetList tweets = new SessionItemService(app).getTweets(2091);
        assertEquals(3, tweets.size());
        Tweet first = tweets.get(0);
        assertEquals("Speakers for the spring summit are live!", first.getText());
        assertEquals("@sample_conference", first.getAuthor());
        // The expected date is parsed with a US locale, while the test itself runs under a German
        // locale.
        assertEquals(new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.US).parse("Wed Dec 09 09:30:00 +0000 2026"),
                first.getDate());
        // A retweet is stored with its "RT @" prefix in the text.
        assertEquals("RT @maya_iyer : See you in the Main Hall", tweets.get(2).getText());
        // Tweets are kept per edition, so another edition has none.
        assertTrue(new SessionItemService(app).getTweets(2092).isEmpty());
    }

    @Test
    public void signInSetsIdentityAndTokenAndKeepsTheProfileFieldsWhereTheScreensReadThem() {
        AttendeeService attendees = new AttendeeService(app);
        // A profile saved before signing in (EditProfileActivity with no identity) signs nobody in ...
        attendees.saveAttendee("XXX", "lena", "Park", "", "Harbor Co", "", "9811111111", "lena@mail.example",
                "", "", "", "", "", "", "");
        // The profile is saved before any sign-in, so no identity is set, and it reads back under
        // a null identity with its first name capitalized.
        assertNull(PrefsHelper.getIdentity(app));
        assertEquals("Lena", attendees.getAttendee(null).getFirstName());

        // ... and is carried over to the attendee who then signs in.
        signIn("9800000001", "4321");
        // Sign-in sets identity 1001 and its token from the server.
        assertEquals("1001", PrefsHelper.getIdentity(app));
        assertEquals("tok-1001-asha", PrefsHelper.getToken(app));
        Attendee me = attendees.getAttendee("1001");
        // The profile saved under no identity now belongs to 1001, name, company, mobile and email
        // included.
        assertEquals("Lena Park", me.getFullName());
        assertEquals("Harbor Co", me.getCompanyName());
        assertEquals("9811111111", me.getMobile());
        assertEquals("lena@mail.example", me.getEmail());
        assertEquals("tok-1001-asha", me.getAuthenticationToken());
        // Tags come from the server account, not from the saved profile.
        assertTrue(me.getTags().getTags().contains("tech"));
        // After the carry-over, nothing is stored under a null identity any more.
        assertNull(attendees.getAttendee(null));

        // Another sign-in takes the server's fields, in the places the profile screen reads them.
        attendees.logout();
        // Logging out first lets a second attendee sign in, and this time the server's fields are
        // stored.
        signIn("9800000002", "1111");
        assertEquals("1002", PrefsHelper.getIdentity(app));
        Attendee ben = attendees.getAttendee("1002");
        assertEquals("Ben Okafor", ben.getFullName());
        assertEquals("Founder", ben.getDesignation());
        assertEquals("Okafor Trading", ben.getCompanyName());
        assertEquals("9800000002", ben.getMobile());
        assertEquals("ben.okafor@mail.example", ben.getEmail());
        // The token stored on the attendee matches the one in preferences.
        assertEquals(PrefsHelper.getToken(app), ben.getAuthenticationToken());
    }

    private static List<String> names(List<Speaker> speakers) {
        // Full names in the given order, for comparing a list as one string.
        List<String> names = new ArrayList<>();
        for (Speaker speaker : speakers) names.add(speaker.getFullName());
        return names;
    }

    private static String ids(List<Event> items) {
        // Item ids in the given order, returned as one string.
        List<String> ids = new ArrayList<>();
        for (Event item : items) ids.add(item.getIdentity());
        return ids.toString();
    }
}
