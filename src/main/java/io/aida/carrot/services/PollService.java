/*
 * Loads, filters and submits poll data for an edition. fetchPollsForEdition requests the published
 * polls through CarrotHttpClient, and PollsResponseHandler stores them in pollStore and passes the
 * result of buildPollResult to the caller's callback, which is why both are package-visible.
 * getPolls reads the stored polls through the same tag filter. Answers are saved locally with
 * savePollAnswer. sendPollAnswers later posts every answer the store reports as dirty and marks
 * each accepted one synced.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.util.Log;

import io.aida.carrot.data.PollAnswerRepository;
import io.aida.carrot.data.PollsRepository;
import io.aida.carrot.faq.Poll;
import io.aida.carrot.faq.PollList;
import io.aida.carrot.faq.QuizAnswers;
import io.aida.carrot.faq.TagSet;
import io.aida.carrot.util.CarrotHttpClient;
import io.aida.carrot.util.HttpHelper;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollService {

    private Context context;

    /**
     * Package-private so that PollsResponseHandler can save fetched polls in its own transaction.
     */
    final PollsRepository pollStore;

    private final CarrotHttpClient httpClient;
    private final PollAnswerRepository pollAnswerStore;
    private AttendeeService attendeeService;

    /**
     * asynchronous is passed to the HTTP client. The one-argument constructor sets it to true.
     */
    public PollService(Context context, boolean asynchronous){
        this.context = context;
        this.pollStore = new PollsRepository(context);
        this.pollAnswerStore = new PollAnswerRepository(context);
        this.attendeeService = new AttendeeService(context);
        this.httpClient = new CarrotHttpClient(asynchronous);
    }

    public PollService(Context context){
        this(context,true);
    }


    /**
     * Nothing is returned here; results reach the callback only through
     * PollsResponseHandler.onSuccess, after they have been stored.
     */
    public void fetchPollsForEdition(int eventId, int editionId, final ResultCallback<PollList> callback) {
        String path = String.format("/events/%s/editions/%s/published_polls.json", eventId, editionId);
        String url = "https://cms.example" +  path;
        Log.d("GetPollsForEdition", "Getting Polls : " + url);
        httpClient.get(context, url, null, null, new PollsResponseHandler(this, editionId, callback));
    }

    /**
     * Reads only the stored polls for the edition; the event id plays no part in this lookup.
     */
    public PollList getPolls(int eventId, int editionId) {
        return buildPollResult(pollStore.getPoll(editionId));
    }

    public void savePollAnswer(int eventId, int editionId, QuizAnswers quizAnswers) {
        try {
            pollAnswerStore.beginTransaction();
            // The answers are stored as the text QuizAnswers.toString produces, keyed by the event
            // and edition ids.
            pollAnswerStore.saveAnswer(eventId, editionId, quizAnswers.toString()   );
            pollAnswerStore.setTransactionSuccessful();
        } finally {
            pollAnswerStore.endTransaction();
        }
    }

    public QuizAnswers getPollAnswer(int eventId,int pollId){
        return pollAnswerStore.getAnswer(eventId,pollId);
    }

    public Set<Integer> getAnsweredOptionIds(int eventId) {
        return pollAnswerStore.getPollIds(eventId);
    }

    /**
     * Returns null when offline. Otherwise it returns the dirty answers as read before upload,
     * including ones that failed. Each answer is posted separately with its chosen option ids and
     * the device id, so a failure is logged and the rest still go out. Only a 200 response marks
     * an answer synced, leaving the others for the next call.
     */
    public List<QuizAnswers> sendPollAnswers(String identity, String token, int eventId, int editionId, String device_id) {
        List<QuizAnswers> unsyncedAnswers = null;
        if (checkNetWork()) {
            unsyncedAnswers = getUnsyncedAnswers();
            // The header has the form A:<identity>:<token>; none is sent when no identity is
            // stored.
            String authHeader = identity != null ? "A:" + identity + ":" + token : null;
            if (unsyncedAnswers != null) {
                for (QuizAnswers pollAnswer : unsyncedAnswers) {
                    try {
                        JSONObject params = new JSONObject();
                        try {
                            JSONArray array = new JSONArray();
                            for (Integer integer : pollAnswer.getChoices()) {
                                array.put(integer);
                            }
                            params.put("options", array);
                            params.put("device_id", device_id);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // Each vote goes to its own edition.
                        String path = String.format("/events/%s/editions/%s/polls/%d/attendee_votes", eventId, pollAnswer.getEditionId(), pollAnswer.getPollId());
                        String url = "https://cms.example" + path;
                        Log.d("savePollAnswerToCms", "Saving Attendee PollAnswer : " + url);

                        HttpResponse response = HttpHelper.post(url, params.toString(), authHeader);
                        if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            Log.d("savePollAnswersToCms", "Saved : " + url);
                            markAnswerSynced(pollAnswer);
                        } else {
                            Log.d("savePollAnswersToCms", "Error Saving : " + url);
                        }
                    } catch (Exception e) {
                        Log.e("savePollAnswerToCms", "Error saving Attendee PollAnswer", e);
                    }
                }
            }
        }
        return unsyncedAnswers;
    }

    /**
     * Marks the answer clean in its own transaction after its request succeeded, so a failed
     * upload never clears the dirty flag.
     */
    private void markAnswerSynced(QuizAnswers quizAnswers) {
        try {
            pollAnswerStore.beginTransaction();
            pollAnswerStore.markClean(quizAnswers);
            pollAnswerStore.setTransactionSuccessful();
        } finally {
            pollAnswerStore.endTransaction();
        }
    }

    private boolean checkNetWork() {
        NetworkChecker networkChecker = NetworkChecker.getInstance(context);
        return networkChecker.isOnline();
    }

    private List<QuizAnswers> getUnsyncedAnswers() {
        return pollAnswerStore.getDirtyAnswers();
    }

    /**
     * Package-private for PollsResponseHandler. With no stored identity, an empty TagSet goes to
     * TagSet.filterByTags; otherwise the attendee's own tags are used.
     */
    PollList buildPollResult(List<Poll> polls) {
        TagSet identityTags;
        String identity = PrefsHelper.getIdentity(context);
        if (identity == null) {
            identityTags = new TagSet();
        } else {
            identityTags = attendeeService.getAttendee(identity).getTags();
        }
        List<Poll> filtered = TagSet.filterByTags(polls, identityTags);
        return new PollList(filtered);
    }
}
