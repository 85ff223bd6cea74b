/*
 * Runs one full background sync each time it is started, on the IntentService worker thread. After
 * a connectivity check it refreshes event editions, downloads images, and pulls polls, quizzes and
 * notifications. It then pushes contacts, ratings, poll and quiz answers, RSVPs and locations.
 * Each step reads the current event, edition, identity or token from PrefsHelper and builds its
 * own service. Each step also catches every exception, so one failing step is logged and the
 * remaining steps still run.
 */
package io.aida.carrot.services.daemons;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import io.aida.carrot.faq.AnnouncementList;
import io.aida.carrot.faq.Edition2;
import io.aida.carrot.faq.Event2;
import io.aida.carrot.faq.PollList;
import io.aida.carrot.faq.Quiz;
import io.aida.carrot.services.AttendeeLocationService;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.ContactService;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.services.ImageDownloadService;
import io.aida.carrot.services.PollService;
import io.aida.carrot.services.QuizService;
import io.aida.carrot.tasks.EventFetcher;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.util.List;
import java.util.UUID;

public class DataSyncService extends IntentService {
    public DataSyncService() {
        // The random UUID gives each instance's worker thread a distinct name.
        super("DSS|"+ UUID.randomUUID());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // When offline the whole pass is skipped; the repeating sync alarm starts the service
        // again later.
        if (!NetworkChecker.getInstance(this).isOnline()) {
            Log.d("DSS", "No Internet");
            return;
        }

        // Edition refresh runs first; the fetched event is handled by editionListener, not here.
        syncEditions();

        syncSpeakerImages();
        syncCatalogueImages();
        syncItemCategoryImages();
        syncSponsorImages();
        syncAttractionImages();
        syncVenueMapImages();
        syncEditionImage();

        downloadPolls();
        downloadQuizzes();
        syncNotifications();

        // Identity and token come straight from preferences and are passed on unchanged, null
        // included, to each upload service.
        uploadContacts();
        uploadRatings();
        uploadPollAnswers();
        uploadQuizAnswers();
        uploadRsvps();
        uploadLocations();
    }

    private void syncNotifications() {
        try {
            Log.d("DSS | Notifications", "Starting..");
            final int eventId = PrefsHelper.getEvent(this);
            // EventFetcher gets false as its second argument here and in syncEditions, as do
            // QuizService and PollService in the download steps.
            EventFetcher svc = new EventFetcher(this, false);
            svc.fetchNotifications(eventId, new ResultCallback<AnnouncementList>() {
                @Override
                public void onResult(AnnouncementList result) {
                    // The callback only logs; the returned AnnouncementList is not used.
                    Log.d("DSS | Notifications", "Done..");
                }
            });
        } catch (Exception ex) {
            Log.e("DSS | Notifications", "Error", ex);
        }
    }

    private void syncEditions() {
        try {
            Log.d("DSS | updateEvent", "Starting..");
            int eventId = PrefsHelper.getEvent(this);
            EventFetcher svc = new EventFetcher(this, false);
            // The fetched event goes to editionListener, which walks its editions.
            svc.fetchEvent(eventId, editionListener);
            Log.d("DSS | updateEvent", "Done..");
        } catch (Exception ex) {
            Log.e("DSS | updateEvent", "Error", ex);
        }
    }

    private void uploadRsvps() {
        try {
            Log.d("DSS | uploadRsvps", "Starting..");
            EditionService svc = new EditionService(this);
            String id = PrefsHelper.getIdentity(this);
            String token = PrefsHelper.getToken(this);
            int eventId = PrefsHelper.getEvent(this);
            // RSVPs are synced for the whole event, while locations, ratings and poll answers also
            // take the current edition.
            svc.syncRsvps(id, token, eventId);
            Log.d("DSS | uploadRsvps", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | uploadRsvps", "Error", ex);
        }
    }

    private void uploadLocations() {
        try {
            Log.d("DSS | uploadLocations", "Starting..");
            AttendeeLocationService svc = new AttendeeLocationService(this);
            String id = PrefsHelper.getIdentity(this);
            String token = PrefsHelper.getToken(this);
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            // Locations are pushed for the current event and edition, using the stored identity
            // and token.
            svc.syncDirtyLocations(id, token, eventId, editionId);
            Log.d("DSS | uploadLocations", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | uploadLocations", "Error", ex);
        }
    }

    private void downloadPolls() {
        try {
            Log.d("DSS | downloadPolls", "Starting..");
            PollService svc = new PollService(this, false);
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            // Polls are fetched for the current edition only, whereas quizzes are fetched for the
            // whole event.
            svc.fetchPollsForEdition(eventId, editionId, new ResultCallback<PollList>() {
                @Override
                public void onResult(PollList result) {
                    Log.d("DSS | downloadPolls", "Done.");
                }
            });
        } catch (Exception ex) {
            Log.e("DSS | downloadPolls", "Error", ex);
        }
    }

    private void downloadQuizzes() {
        try {
            Log.d("DSS | downloadQuizzes", "Starting..");
            // Background sync builds QuizService with asynchronous false, while ItemAggregator uses
            // true.
            QuizService svc = new QuizService(this, false);
            int eventId = PrefsHelper.getEvent(this);
            svc.fetchQuizzes(eventId, new ResultCallback<List<Quiz>>() {
                @Override
                public void onResult(List<Quiz> result) {
                    Log.d("DSS | downloadQuizzes", "Done.");
                }
            });
        } catch (Exception ex) {
            Log.e("DSS | downloadQuizzes", "Error", ex);
        }
    }

    private void uploadRatings() {
        try {
            Log.d("DSS | uploadRatings", "Starting..");
            AttendeeService attendeeService = new AttendeeService(this);
            String id = PrefsHelper.getIdentity(this);
            String token = PrefsHelper.getToken(this);
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            String deviceIdentity = PrefsHelper.getDeviceId(this);
            // Ratings, poll answers and quiz answers all send the device id alongside identity and
            // token.
            attendeeService.saveRatingsToCms(id, token, eventId, editionId, deviceIdentity);
            Log.d("DSS | uploadRatings", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | uploadRatings", "Error", ex);
        }
    }


    private void uploadPollAnswers() {
        try {
            Log.d("DSS | uploadPollAnswers", "Starting..");
            // Unlike downloadPolls, this PollService is built with the one-argument constructor.
            PollService svc = new PollService(this);
            String id = PrefsHelper.getIdentity(this);
            String token = PrefsHelper.getToken(this);
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            String deviceIdentity = PrefsHelper.getDeviceId(this);
            svc.sendPollAnswers(id, token, eventId, editionId, deviceIdentity);
            Log.d("DSS | uploadPollAnswers", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | uploadPollAnswers", "Error", ex);
        }
    }


    private void uploadQuizAnswers() {
        try {
            Log.d("DSS | uploadQuizAnswers", "Starting..");
            QuizService svc = new QuizService(this, false);
            String id = PrefsHelper.getIdentity(this);
            String token = PrefsHelper.getToken(this);
            int eventId = PrefsHelper.getEvent(this);
            String deviceIdentity = PrefsHelper.getDeviceId(this);
            // Only completed attempts still marked dirty are posted, each to the URL for its own
            // edition; the event id comes from preferences.
            svc.uploadAnswers(id, token, eventId, deviceIdentity);
            Log.d("DSS | uploadQuizAnswers", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | uploadQuizAnswers", "Error", ex);
        }
    }


    /**
     * Each image step follows one pattern: read event and edition from preferences, build a fresh
     * ImageDownloadService, download one kind of image, and log any exception without stopping the
     * pass.
     */
    private void syncSpeakerImages() {
        try {
            Log.d("DSS | SpeakerImages", "Starting..");
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            ImageDownloadService svc = new ImageDownloadService(this);
            svc.downloadSpeakerImages(eventId, editionId);
            Log.d("DSS | SpeakerImages", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | SpeakerImages", "Error", ex);
        }
    }


    private void syncAttractionImages() {
        try {
            Log.d("DSS | AttractionImages", "Starting..");
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            ImageDownloadService svc = new ImageDownloadService(this);
            svc.downloadAttractionImages(eventId, editionId);
            Log.d("DSS | AttractionImages", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | AttractionImages", "Error", ex);
        }
    }


    private void syncCatalogueImages() {
        try {
            Log.d("DSS | CatalogueImages", "Starting..");
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            ImageDownloadService svc = new ImageDownloadService(this);
            svc.downloadCatalogueImages(eventId, editionId);
            Log.d("DSS | CatalogueImages", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | CatalogueImages", "Error", ex);
        }
    }

    private void syncItemCategoryImages() {
        try {
            Log.d("DSS|ItemCategoryImages", "Starting..");
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            ImageDownloadService svc = new ImageDownloadService(this);
            svc.downloadItemCategoryImages(eventId, editionId);
            Log.d("DSS|ItemCategoryImages", "Done.");
        } catch (Exception ex) {
            Log.e("DSS|ItemCategoryImages", "Error", ex);
        }
    }

    private void syncSponsorImages() {
        try {
            Log.d("DSS | SponsorImages", "Starting..");
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            ImageDownloadService svc = new ImageDownloadService(this);
            svc.downloadSponsorImages(eventId, editionId);
            Log.d("DSS | SponsorImages", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | SponsorImages", "Error", ex);
        }
    }

    private void syncVenueMapImages() {
        try {
            Log.d("DSS | VenueMapImages", "Starting..");
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            ImageDownloadService svc = new ImageDownloadService(this);
            svc.downloadVenueMapImages(eventId, editionId);
            Log.d("DSS | VenueMapImages", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | VenueMapImages", "Error", ex);
        }
    }

    private void syncEditionImage() {
        try {
            Log.d("DSS | EditionImage", "Starting..");
            int eventId = PrefsHelper.getEvent(this);
            int editionId = PrefsHelper.getEdition(this);
            ImageDownloadService svc = new ImageDownloadService(this);
            svc.downloadEditionImage(eventId, editionId);
            Log.d("DSS | EditionImage", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | EditionImage", "Error", ex);
        }
    }

    /**
     * Contacts are synced with the identity and event only; no token is read here.
     */
    private void uploadContacts() {
        try {
            Log.d("DSS | uploadContacts", "Starting..");
            String identity = PrefsHelper.getIdentity(this);
            int eventId = PrefsHelper.getEvent(this);
            ContactService c = new ContactService(this);
            c.syncContacts(identity, eventId);
            Log.d("DSS | uploadContacts", "Done.");
        } catch (Exception ex) {
            Log.e("DSS | uploadContacts", "Error", ex);
        }
    }

    /**
     * Created with the service instance and shared by every syncEditions call. For each edition in
     * the fetched event it passes the event id, edition id and version to updateIfNewer, which
     * decides from the version whether anything changes.
     */
    private ResultCallback<Event2> editionListener = new ResultCallback<Event2>() {
        @Override
        public void onResult(Event2 data) {
            try {
                Log.d("DSS | updateEdition", "Starting..");

                EditionService editions = new EditionService(DataSyncService.this);
                for (Edition2 e : data.getEditions()) {
                    editions.updateIfNewer(data.getId(), e.getId(), e.getVersion());
                }
                Log.d("DSS | updateEdition", "Done.");
            } catch (Exception ex) {
                Log.e("DSS | updateEditions", "Error", ex);
            }
        }
    };
}
