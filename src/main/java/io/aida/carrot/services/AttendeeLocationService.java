/*
 * Keeps per-venue beacon counters for the attendee in a local repository and posts changed ones to
 * the server. Each of the four add methods resolves the beacon to a venue of the given edition. It
 * then rewrites that zone's record with one counter (entry, exit, stable or unstable) raised by
 * one, all inside a transaction, and right after that calls syncDirtyLocations. The sync posts
 * every zone the repository reports as dirty and marks a zone clean only after an HTTP 200. The
 * first successful post sets a preference flag and shows a contest notification. Sync is skipped
 * when offline or when no username is given, so the zones stay dirty for a later call.
 */
package io.aida.carrot.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import io.aida.carrot.context.beacon.Beacon;
import io.aida.carrot.data.AttendeeLocationsRepository;
import io.aida.carrot.faq.BeaconZone;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Venue;
import io.aida.carrot.util.HttpHelper;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.tanishq.R;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendeeLocationService {
    /**
     * Zone records are keyed by edition id and venue identity in both findLocation and
     * saveLocation.
     */
    private final AttendeeLocationsRepository database;
    private final EditionService editionService;
    private Context context;
    /**
     * The three placeholders are the event id, the zone's own edition id and the zone identity.
     */
    private String locationPathFormat = "/events/%s/editions/%s/locations/%s/location_attendees";

    public AttendeeLocationService(Context context) {
        this.context = context;
        database = new AttendeeLocationsRepository(context);
        editionService = new EditionService(context);
    }

    // add
    public void addEntry(String username, String token, int eventId, int editionId, Beacon beacon) {
        Edition edition = editionService.getEdition(editionId);
        // An unknown edition or venue drops the beacon event without writing anything or
        // attempting a sync.
        if (edition == null) {
            Log.d("AttendeeLocationService | addEntry", "No edition | " + beacon);
            return;
        }

        // The venue is matched on the beacon's uuid, major and minor together.
        Venue venue = edition.findLocation(beacon.getUuid(), beacon.getMajor(), beacon.getMinor());
        if (venue == null) {
            Log.d("AttendeeLocationService | addEntry", "No location found for beacon | " + beacon);
            return;
        }

        // The current record is read before the transaction begins, and the write below replaces
        // it.
        BeaconZone beaconZone = findAttendeeLocation(editionId, venue);
        try {
            database.beginTransaction();

            if (beaconZone == null) {
                // For a zone not stored yet, the record is built from an empty JSON object, so the
                // starting counts come from how BeaconZone treats missing keys.
                beaconZone = new BeaconZone(editionId, venue.getIdentity(), new JSONObject());
            }

            JSONObject json = new JSONObject();
            // All four counters are copied, and only entry is raised. For example, entry 2.0,
            // stable 5.0 becomes entry 3.0, stable 5.0, with state "entered".
            json.put("entry", beaconZone.getEntry() + 1.0);
            json.put("stable", beaconZone.getStable());
            json.put("unstable", beaconZone.getUnstable());
            json.put("exit", beaconZone.getExit());
            json.put("state", "entered");

            // The whole record is replaced with the string form of the rebuilt zone.
            beaconZone = new BeaconZone(editionId, venue.getIdentity(), json);
            database.saveLocation(editionId, venue.getIdentity(), beaconZone.toString());

            // This is reached only when the JSON was built without error. Otherwise endTransaction
            // in finally closes a transaction that was never marked successful.
            database.setTransactionSuccessful();
        } catch (JSONException e) {
           	Log.e("AttendeeLocationService | addEntry", "Error creating Attendee Location JSON", e);
        } finally {
        	database.endTransaction();
        }

        try {
        	// Sync runs even if the save failed, and any exception it throws is logged here
        	// instead of reaching the caller.
        	syncDirtyLocations(username, token, eventId, editionId);
        } catch (Exception e) {
			Log.e("AttendeeLocationService | syncDirtyLocations", "Error saving Attendee Location", e);
        }
    }

	// add
	public void addExit(String username, String token, int eventId, int editionId, Beacon beacon) {
		Edition edition = editionService.getEdition(editionId);
		if (edition == null) {
			Log.d("AttendeeLocationService | addExit", "No edition | " + beacon);
			return;
		}

		Venue venue = edition.findLocation(beacon.getUuid(), beacon.getMajor(), beacon.getMinor());
		if (venue == null) {
			Log.d("AttendeeLocationService | addExit", "No location found for beacon | " + beacon);
			return;
		}

		BeaconZone beaconZone = findAttendeeLocation(editionId, venue);

		try {
			database.beginTransaction();

			if (beaconZone == null) {
				beaconZone = new BeaconZone(editionId, venue.getIdentity(), new JSONObject());
			}

			JSONObject json = new JSONObject();
			json.put("entry", beaconZone.getEntry());
			json.put("stable", beaconZone.getStable());
			json.put("unstable", beaconZone.getUnstable());
			// Same steps as addEntry, except exit is raised and state becomes "exited". For
			// example, exit 0.0 becomes 1.0.
			json.put("exit", beaconZone.getExit() + 1.0);
			json.put("state", "exited");

			beaconZone = new BeaconZone(editionId, venue.getIdentity(), json);
			database.saveLocation(editionId, venue.getIdentity(), beaconZone.toString());

			database.setTransactionSuccessful();
		} catch (JSONException e) {
			Log.e("AttendeeLocationService | addExit", "Error creating Attendee Location JSON", e);
		} finally {
			database.endTransaction();
		}

		try {
			syncDirtyLocations(username, token, eventId, editionId);
		} catch (Exception e) {
			Log.e("AttendeeLocationService | syncDirtyLocations", "Error saving Attendee Location", e);
		}
	}

	// add
	public void addStable(String username, String token, int eventId, int editionId, Beacon beacon) {
		Edition edition = editionService.getEdition(editionId);
		if (edition == null) {
			Log.d("AttendeeLocationService | addStable", "No edition | " + beacon);
			return;
		}

		Venue venue = edition.findLocation(beacon.getUuid(), beacon.getMajor(), beacon.getMinor());
		if (venue == null) {
			Log.d("AttendeeLocationService | addStable", "No location found for beacon | " + beacon);
			return;
		}

		BeaconZone beaconZone = findAttendeeLocation(editionId, venue);

		try {
			database.beginTransaction();

			if (beaconZone == null) {
				beaconZone = new BeaconZone(editionId, venue.getIdentity(), new JSONObject());
			}

			JSONObject json = new JSONObject();
			json.put("entry", beaconZone.getEntry());
			// Only stable is raised, and state is set back to "entered".
			json.put("stable", beaconZone.getStable() + 1.0);
			json.put("unstable", beaconZone.getUnstable());
			json.put("exit", beaconZone.getExit());
			json.put("state", "entered");

			beaconZone = new BeaconZone(editionId, venue.getIdentity(), json);
			database.saveLocation(editionId, venue.getIdentity(), beaconZone.toString());

			database.setTransactionSuccessful();
		} catch (JSONException e) {
			Log.e("AttendeeLocationService | addStable", "Error creating Attendee Location JSON", e);
		} finally {
			database.endTransaction();
		}

		try {
			syncDirtyLocations(username, token, eventId, editionId);
		} catch (Exception e) {
			Log.e("AttendeeLocationService | syncDirtyLocations", "Error saving Attendee Location", e);
		}
	}

	// add
	public void addUnstable(String username, String token, int eventId, int editionId, Beacon beacon) {
		Edition edition = editionService.getEdition(editionId);
		if (edition == null) {
			Log.d("AttendeeLocationService | addUnstable", "No edition | " + beacon);
			return;
		}

		Venue venue = edition.findLocation(beacon.getUuid(), beacon.getMajor(), beacon.getMinor());
		if (venue == null) {
			Log.d("AttendeeLocationService | addUnstable", "No location found for beacon | " + beacon);
			return;
		}

		BeaconZone beaconZone = findAttendeeLocation(editionId, venue);

		try {
			database.beginTransaction();

			if (beaconZone == null) {
				beaconZone = new BeaconZone(editionId, venue.getIdentity(), new JSONObject());
			}

			JSONObject json = new JSONObject();
			json.put("entry", beaconZone.getEntry());
			json.put("stable", beaconZone.getStable());
			// Only unstable is raised, and state is "entered", as in the stable case.
			json.put("unstable", beaconZone.getUnstable() + 1.0);
			json.put("exit", beaconZone.getExit());
			json.put("state", "entered");

			beaconZone = new BeaconZone(editionId, venue.getIdentity(), json);
			database.saveLocation(editionId, venue.getIdentity(), beaconZone.toString());

			database.setTransactionSuccessful();
		} catch (JSONException e) {
			Log.e("AttendeeLocationService | addUnstable", "Error creating Attendee Location JSON", e);
		} finally {
			database.endTransaction();
		}

		try {
			syncDirtyLocations(username, token, eventId, editionId);
		} catch (Exception e) {
			Log.e("AttendeeLocationService | syncDirtyLocations", "Error saving Attendee Location", e);
		}
	}

    private BeaconZone findAttendeeLocation(int editionId, Venue venue) {
        // This returns whatever the repository holds for the pair, which the add methods treat as
        // absent when it is null.
        return database.findLocation(editionId, venue.getIdentity());
    }

    // get

    public List<BeaconZone> getLocationsForEdition(int editionId) {
        return database.getLocationsForEdition(editionId);
    }

    // sync

    public void syncDirtyLocations(String username, String token, int eventId, int editionId) {
    	Log.d("AttendeeLocationService | syncDirtyLocations", "Trying To Sync Dirty Locations");

    	// Offline or logged-out calls return before reading the dirty list, so nothing is marked
    	// clean and the contest check is skipped.
    	if (!NetworkChecker.getInstance(context).isOnline()) {
        	Log.d("AttendeeLocationService | syncDirtyLocations", "No Internet");
			return;
    	}

        // Only the username is checked. The token goes into the auth header as given.
        if (username == null) {
        	Log.d("AttendeeLocationService | syncDirtyLocations", "Cannot Sync Locations | Not logged in");
			return;
        }

		// This becomes true only when at least one zone in this call got a 200 and was marked
		// clean.
		boolean syncedLocation = false;
        // The dirty list is not filtered by edition, so zones from other editions are posted too,
        // under their own edition id but with this call's event id.
        List<BeaconZone> entries = getDirtyLocations();
        for (BeaconZone beaconZone : entries) {
            try {
                JSONObject json = new JSONObject();
                try {
                    json.put("entry", beaconZone.getEntry());
                    json.put("exit", beaconZone.getExit());
                    json.put("stable", beaconZone.getStable());
                    json.put("unstable", beaconZone.getUnstable());
                    json.put("state", beaconZone.getState());
                } catch (JSONException e) {
                    // The wrapped exception is caught by the outer catch, which logs it and moves
                    // on to the next zone.
                    throw new RuntimeException(e);
                }

               	// Posted under the zone's own edition. For example, event 3, edition 7 and zone 12
               	// give "/events/3/editions/7/locations/12/location_attendees".
               	String url = "https://api.example" + String.format(locationPathFormat, eventId, beaconZone.getEditionId(), beaconZone.getIdentity());
				Log.d("AttendeeLocationService | syncDirtyLocations", "Saving Attendee Rating : " + url);
                // The auth header has the form "A:<username>:<token>".
                HttpResponse response = HttpHelper.post(url, json.toString(), "A:" + username + ":" + token);
                // A null response or any status other than 200, even 201, leaves the zone dirty
                // for a later sync.
                if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					Log.d("AttendeeLocationService | syncDirtyLocations", "Error Saving : " + url);
					continue;
                }
				Log.d("AttendeeLocationService | syncDirtyLocations", "Saved : " + url);

                // If marking the zone clean throws, the outer catch logs it and syncedLocation
                // stays unchanged for this zone.
                markLocationSynced(beaconZone);
                syncedLocation = true;
            } catch (Exception e) {
                Log.e("AttendeeLocationService | syncDirtyLocations", "Error saving Attendee Location", e);
            }
        }

		// The first successful sync enters the attendee into the contest
		if (!PrefsHelper.hasEnteredContest(context) && syncedLocation) {
			// The flag is set before the notification is built, so later successful syncs skip
			// this block.
			PrefsHelper.setEnteredContest(context);

			Log.d("AttendeeLocationService | syncDirtyLocations", "Entered Contest!");
			// The contest notification always uses id 1, so if it is posted again it replaces the
			// earlier one.
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Formats the notification details
            Notification notification = new NotificationCompat.Builder(context)
                    .setContentTitle("Thank You")
                    .setContentText("You have been successfully entered into the contest.")
                    .setSmallIcon(R.drawable.custom_appicon)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("You have been successfully entered into the contest."))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build();

            // Send the notification
            notificationManager.notify(1, notification);


		}
    }

    private List<BeaconZone> getDirtyLocations() {
        // The repository decides which zones count as dirty, and this service only clears them
        // through markClean.
        return database.getDirtyLocations();
    }

    private void markLocationSynced(BeaconZone beaconZone) {
        // Each zone is cleaned in its own short transaction, and endTransaction runs even when
        // markClean throws.
        try {
            database.beginTransaction();
            database.markClean(beaconZone);
            database.setTransactionSuccessful();
        } finally {
             database.endTransaction();
        }
    }
}
