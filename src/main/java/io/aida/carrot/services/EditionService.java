/*
 * Gives the app one entry point to a downloaded edition and the data around it. getEdition serves
 * editions from ConnectCache and falls back to the edition store, and the track and catalogue
 * getters build on it. Those getters and getNotifications pass their lists through
 * applyUserSettings, which filters by the signed-in attendee's tags. checkForUpdate reads the CMS
 * version number, and updateIfNewer compares it with the stored one and then downloads, saves and
 * caches the published JSON. syncRsvps uploads dirty RSVPs, and each save method wraps its
 * repository write in begin, success and end transaction calls.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.util.Log;

import io.aida.carrot.data.EditionRepository;
import io.aida.carrot.data.EventRepository;
import io.aida.carrot.data.NotificationsRepository;
import io.aida.carrot.data.RsvpsRepository;
import io.aida.carrot.data.SessionDatabase;
import io.aida.carrot.faq.AnnouncementList;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Event2;
import io.aida.carrot.faq.Image;
import io.aida.carrot.faq.Rsvp;
import io.aida.carrot.faq.Session2;
import io.aida.carrot.faq.TagSet;
import io.aida.carrot.faq.Taggable;
import io.aida.carrot.faq.TweetList;
import io.aida.carrot.util.HttpHelper;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EditionService {
    private Context context;
    private final NotificationsRepository notificationStore;
    private final EditionRepository editionStore;
    private final EventRepository eventStore;
    /**
     * Only saveTweets uses this store.
     */
    private final SessionDatabase tweetStore;
    private final RsvpsRepository rsvpStore;
    private AttendeeService attendeeService;

    public EditionService(Context context) {
        this.context = context;
        this.notificationStore = new NotificationsRepository(context);
        this.editionStore = new EditionRepository(context);
        this.eventStore = new EventRepository(context);
        this.tweetStore = new SessionDatabase(context);
        this.rsvpStore = new RsvpsRepository(context);
        this.attendeeService = new AttendeeService(context);
    }

    /**
     * Looks in ConnectCache first. On a miss it reads the edition from the store and puts it into
     * the cache, so later calls for the same id skip the database until saveEditionJson replaces
     * the cached copy.
     */
    public Edition getEdition(int editionId) {
        ConnectCache cache = ConnectCache.getInstance();
        Edition edition = cache.get(editionId);
        if (edition != null) {
            Log.d("ES", "Serving from Cache | " + edition.getVersion());
        } else {
            edition = editionStore.getEdition(editionId);
            cache.put(edition);
        }
        return edition;
    }

    /**
     * Keeps the albums that pass the user's tag filter, then drops any track whose downloaded
     * agenda items are all filtered out. The sort runs on the new list built by
     * filterTracksWithItems, so the cached edition's own album order is left as it is; Session2's
     * natural ordering decides the result.
     */
    public List<Session2> getTracks(int eventId, int editionId) {
        List<Session2> tracks = getEdition(editionId).getAlbums();
        tracks = filterTracksWithItems(eventId, editionId, applyUserSettings(tracks));
        Collections.sort(tracks);
        return tracks;
    }

    public List<Image> getCatalogueItems(int eventId, int editionId) {
        List<Image> items = getEdition(editionId).getCatalogues().getDownloaded(eventId, editionId);
        return applyUserSettings(items);
    }

    /**
     * Linear scan over the edition's albums with no tag filtering; returns the first track whose
     * id matches, or null when none does.
     */
    public Session2 findTrack(int editionId, int trackId) {
        List<Session2> tracks = getEdition(editionId).getAlbums();
        for (Session2 track : tracks) {
            if (track.getId() == trackId) {
                return track;
            }
        }
        return null;
    }

    public List<Image> getTrackItems(int eventId, int editionId, int trackId) {
        Session2 track = findTrack(editionId, trackId);
        // An unknown track id gives an empty list rather than null, so callers can iterate without
        // a check.
        if (track == null) {
            return new ArrayList<>();
        }
        List<Image> items = track
                .getAgenda()
                .getDownloaded(eventId, editionId);
        return applyUserSettings(items);
    }

    /**
     * Returning 0 for a missing edition makes any positive CMS version look newer in
     * updateIfNewer, which then triggers a full download.
     */
    public int getEditionVersion(int editionId) {
        Edition edition = getEdition(editionId);
        return edition != null ? edition.getVersion() : 0;
    }

    /**
     * Each track's agenda is filtered on its own, and every applyUserSettings call reads the
     * identity and attendee again, so the cost grows with the track count. Example: a track whose
     * three downloaded items all fail the filter is dropped, and a track that keeps one item
     * stays.
     */
    private List<Session2> filterTracksWithItems(int eventId, int editionId, List<Session2> tracks) {
        List<Session2> items = new ArrayList<Session2>();
        for (Session2 track : tracks) {
            List<Image> trackItems = applyUserSettings(track.getAgenda().getDownloaded(eventId, editionId));
            if (!trackItems.isEmpty()) {
                items.add(track);
            }
        }
        return items;
    }

    /**
     * Returns null when offline without touching the store. Otherwise it returns the dirty list as
     * read before upload, including RSVPs that failed. Each RSVP is sent on its own, so a failure
     * is logged and the loop goes on; only a 200 response marks an RSVP clean, and the rest stay
     * dirty for the next sync.
     */
    public List<Rsvp> syncRsvps(String profileId, String token, int eventId) {
        List<Rsvp> pendingRsvps = null;
        if (checkNetWork()) {
            pendingRsvps = getPendingRsvps();
            // The header has the form A:<profileId>:<token>; with no profile id, no header is
            // sent.
            String authHeader = profileId != null ? "A:" + profileId + ":" + token : null;
            for (Rsvp rsvp : pendingRsvps) {
                try {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("status", rsvp.getStatus());
                    } catch (JSONException e) {
                        // The outer catch below catches this too, so a JSON error only skips this
                        // one RSVP.
                        throw new RuntimeException(e);
                    }

                    // The edition id comes from each RSVP, while the event id is the same for
                    // every request.
                    String path = String.format("/events/%s/editions/%s/rsvp", eventId, rsvp.getEditionId());
                    String url = "https://cms.example" + path;
                    HttpResponse response = HttpHelper.put(url, params.toString(), authHeader);
                    if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        Log.d("saveRsvpToCms", "Saved Rsvp: " + url);
                        saveRsvpLocally(rsvp);
                    } else {
                        Log.e("saveRsvpToCms", "Error Saving : " + url);
                    }
                } catch (Exception e) {
                    Log.e("saveRsvpToCms", "Error saving rsvp", e);
                }
            }
        }
        return pendingRsvps;
    }

    private void saveRsvpLocally(Rsvp rsvp) {
        rsvpStore.markClean(rsvp);
    }

    public List<Rsvp> getPendingRsvps() {
        return rsvpStore.getDirtyRsvps();
    }

    private boolean checkNetWork() {
        return NetworkChecker.getInstance(context).isOnline();
    }

    /**
     * Fetches latest.json and reads its integer version field; returns true only when a newer
     * version was downloaded. A null response or a non-200 status just gives false. Any exception,
     * such as an IOException or a JSONException for a missing version field, is rethrown through
     * sneakyThrow with its original type and no throws clause.
     */
    public Boolean checkForUpdate(int eventId, int editionId) {
        boolean success = false;
        try {
            String path = String.format("/events/%s/editions/%s/latest.json", eventId, editionId);
            String url = "https://cms.example" + path;
            Log.d("EditionUpdater", "Checking for new version of event : " + url);
            HttpResponse response = HttpHelper.get(url, null, null);
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String json = null;
                    json = EntityUtils.toString(response.getEntity(), "UTF-8");
                    JSONObject jsonObject = new JSONObject(json);
                    int latestVersion = jsonObject.getInt("version");
                    success = updateIfNewer(eventId, editionId, latestVersion);
                } else {
                    Log.d("EditionUpdater", "Got A Non 200(" + response.getStatusLine().getStatusCode() + ") status code for " + url);
                }
            } else {
                Log.d("EditionUpdater", "Got Null response for :" + url);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return success;
    }

    /**
     * Downloads only when the CMS version is strictly greater. Example: CMS 7 against app 6 calls
     * downloadEdition, while 6 against 6 or 5 against 6 returns false without a request.
     */
    public Boolean updateIfNewer(int eventId, int editionId, int latestVersion) {
        Log.d("EditionUpdater", "Got current CMS version : " + latestVersion);
        int version = getEditionVersion(editionId);
        Log.d("EditionUpdater", "Got current App version : " + version);
        boolean success = false;
        if (latestVersion > version) {
            Log.d("EditionUpdater", "Triggering update to version : " + latestVersion);
            success = downloadEdition(eventId, editionId);
        }
        return success;
    }

    /**
     * Stores the published.json body as it is and returns true once saveEditionJson has run, even
     * if that call logged a parse error. Unlike checkForUpdate, an IOException while reading the
     * body is logged and reported as false, not rethrown.
     */
    private boolean downloadEdition(Integer eventId, Integer editionId) {
        boolean success = false;
        String path = String.format("/events/%s/editions/%s/published.json", eventId, editionId);
        String url = "https://cms.example" + path;
        Log.d("EditionUpdater", "Updating to new version of event : " + url);
        HttpResponse response = HttpHelper.get(url, null, null);
        if (response != null) {
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = null;
                try {
                    json = EntityUtils.toString(response.getEntity(), "UTF-8");
                } catch (IOException e) {
                    Log.e(EditionService.class.getSimpleName(), "Error converting httpentity to jsonstring", e);
                    return false;
                }
                Log.d("EditionUpdater", "Got new JSON to publish : " + json);
                saveEditionJson(json);
                success = true;
            } else {
                Log.d("EditionUpdater", "Got A Non 200(" + response.getStatusLine().getStatusCode() + ") status code for " + url);
            }
        } else {
            Log.d("EditionUpdater", "Got Null response for :" + url);
        }
        return success;
    }

    /**
     * The cached Edition is replaced only after the save is marked successful, so the next
     * getEdition serves the new version without reading the database. If building the Edition
     * fails at that point, the saved JSON still commits and the cache keeps its old entry. If
     * saveEdition itself throws, the success mark is skipped, and endTransaction runs in every
     * case.
     */
    private void saveEditionJson(String json) {
        try {
            editionStore.beginTransaction();
            editionStore.saveEdition(json);
            editionStore.setTransactionSuccessful();
            ConnectCache connectCache = ConnectCache.getInstance();
            connectCache.put(new Edition(new JSONObject(json)));
        } catch (ParseException | JSONException e) {
            Log.e("EditionUpdater", "Unable to parse JSON String " + json, e);
        } finally {
            editionStore.endTransaction();
        }
    }

    /**
     * Persists the event JSON through the event store in one transaction and returns what the
     * store produced. If saveEvent throws, the success mark is never set.
     */
    public Event2 saveEvent(JSONObject eventJson) {
        try {
            eventStore.beginTransaction();
            Event2 event = eventStore.saveEvent(eventJson);
            eventStore.setTransactionSuccessful();
            return event;
        } finally {
            eventStore.endTransaction();
        }
    }

    /**
     * Writes an RSVP status for the edition in one transaction. The success mark is set only
     * after saveRsvp returns.
     */
    public Rsvp saveRsvp(int editionId, String status) {
        try {
            rsvpStore.beginTransaction();
            Rsvp rsvp = rsvpStore.saveRsvp(editionId, status);
            rsvpStore.setTransactionSuccessful();
            return rsvp;
        } finally {
            rsvpStore.endTransaction();
        }
    }

    public List<Rsvp> getRsvps(int[] editionIds) {
        return rsvpStore.getRsvps(editionIds);
    }

    /**
     * Stores the raw notification response for the edition in one transaction and returns the parsed
     * list.
     */
    public AnnouncementList saveNotifications(int editionId, String resp) {
        try {
            notificationStore.beginTransaction();
            AnnouncementList announcementList = notificationStore.saveNotification(editionId, resp);
            notificationStore.setTransactionSuccessful();
            return announcementList;
        } finally {
            notificationStore.endTransaction();
        }
    }

    /**
     * Reads stored notifications for the edition and applies the user's tag filter.
     */
    public AnnouncementList getNotifications(int editionId) {
        return new AnnouncementList(applyUserSettings(notificationStore.getNotification(editionId)));
    }

    /**
     * Stores the raw tweets response for the edition in one transaction. The success mark is set
     * only after the store call returns.
     */
    public TweetList saveTweets(int editionId, String response) {
        try {
            tweetStore.beginTransaction();
            TweetList tweets = tweetStore.saveTweets(editionId, response);
            tweetStore.setTransactionSuccessful();
            return tweets;
        } finally {
            tweetStore.endTransaction();
        }
    }

    /**
     * Reads the stored identity on every call. With no identity, an empty TagSet goes to
     * TagSet.filterByTags; otherwise the attendee's own tags are used.
     */
    private <T extends Taggable> List<T> applyUserSettings(List<T> things) {
        TagSet identityTags;
        String profileId = PrefsHelper.getIdentity(context);
        if (profileId == null) {
            identityTags = new TagSet();
        } else {
            identityTags = attendeeService.getAttendee(profileId).getTags();
        }
        List<T> filtered = TagSet.filterByTags(things, identityTags);
        return filtered;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
