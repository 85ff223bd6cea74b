/*
 * Keeps quizzes and the attendee's answers in two local repositories and syncs both with the
 * events API. fetchQuizzes asks the server only for quizzes past the highest stored quiz id and
 * saves them. It then answers the caller with quizzes reloaded from the store for every edition of
 * the event, filtered by the attendee's tags. Answers are written locally, and uploadAnswers later
 * posts each dirty, completed attempt and marks it clean once the server accepts it. Every store
 * write runs inside begin, set-successful and end transaction calls.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.util.Log;

import io.aida.carrot.data.QuizAnswerRepository;
import io.aida.carrot.data.QuizzesRepository;
import io.aida.carrot.faq.Quiz;
import io.aida.carrot.faq.QuizAnswer;
import io.aida.carrot.faq.QuizAttempt;
import io.aida.carrot.faq.TagSet;
import io.aida.carrot.tasks.EventFetcher;
import io.aida.carrot.util.CarrotHttpClient;
import io.aida.carrot.util.EventResponseHandler;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizService {
    private final QuizzesRepository quizStore;
    private QuizAnswerRepository answerStore;
    private EventFetcher eventFetcher;
    private AttendeeService attendeeService;
    private final Context context;
    private CarrotHttpClient apiClient;

    public QuizService(Context context) {
        this(context, true);
    }

    /**
     * Only the HTTP client depends on asynchronous; the stores and the attendee service are always
     * built from the context.
     */
    public QuizService(Context context, boolean asynchronous) {
        this.context = context;
        quizStore = new QuizzesRepository(context);
        answerStore = new QuizAnswerRepository(context);
        eventFetcher = new EventFetcher(context);
        apiClient = new CarrotHttpClient(asynchronous);
        attendeeService = new AttendeeService(context);
    }

    public void fetchQuizzes(final int eventId, final ResultCallback<List<Quiz>> callback) {
        // The cursor is the largest stored quiz id, not a time: with quizzes 3, 7 and 42 stored,
        // the request ends in after=42.
        int since = getLastUpdate();
        String endpoint = String.format("/events/%s/published_quizzes.json?after=%d", eventId, since);
        String url = "https://api.events.example" + endpoint;

        Log.d("GetQuizzes", "Getting Quiz : " + url);


        EventResponseHandler handler = new EventResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                storeQuizzes(response);
                // The callback gets the full filtered list from the store, not just the quizzes in
                // this response.
                List<Quiz> quizzesList = loadQuizzes(eventId);
                callback.onResult(quizzesList);
            }
        };

        apiClient.get(context, url, null, null, handler);
    }

    public QuizAnswer findAnswer(int editionId, int quizId, int questionId) {
        QuizAttempt answer = getAttempt(editionId, quizId);
        // Linear scan over the attempt's answers; the first answer whose question id matches is
        // returned, and null means this attempt has no answer for that question.
        for (QuizAnswer item : answer.getAnswers()) {
            if (item.getQuizQuestionId() == questionId) return item;
        }
        return null;
    }

    public void saveAnswer(int editionId, int quizId, QuizAnswer answer) {
        try {
            // endTransaction sits in finally so it runs even when addAnswer throws, in which case
            // setTransactionSuccessful is skipped.
            answerStore.beginTransaction();
            answerStore.addAnswer(editionId, quizId, answer);
            answerStore.setTransactionSuccessful();
        } finally {
            answerStore.endTransaction();
        }
    }

    public List<Quiz> loadQuizzes(int eventId) {
        // Quizzes are gathered across all edition ids of the event, which is why no edition
        // argument is taken here.
        int[] editionIds = eventFetcher.loadEvent(eventId).getEditionIds();
        List<Quiz> list = quizStore.getQuizzes(editionIds);
        return filterQuizzes(list);
    }

    public Quiz getQuiz(int quizId) {
        return quizStore.getQuiz(quizId);
    }

    /**
     * Marks the quiz's answers completed through the store, inside a transaction; completed
     * attempts are the ones uploadAnswers later sends.
     */
    public void deleteAnswers(int quizId) {
        try {
            answerStore.beginTransaction();
            answerStore.markCompleted(quizId);
            answerStore.setTransactionSuccessful();
        } finally {
            answerStore.endTransaction();
        }
    }

    public QuizAttempt getAttempt(int editionId, int quizId) {
        return answerStore.getQuizAnswer(editionId, quizId);
    }

    public Set<Integer> getAnsweredIds(int editionId) {
        return answerStore.getQuizIds(editionId);
    }

    /**
     * Creates a new attempt record for the quiz in a transaction; the return inside try still runs
     * the finally block before the caller gets the attempt.
     */
    public QuizAttempt loadAttempt(int editionId, int quizId) {
        try {
            answerStore.beginTransaction();
            QuizAttempt attempt = answerStore.createQuizAnswer(editionId, quizId);
            answerStore.setTransactionSuccessful();
            return attempt;
        } finally {
            answerStore.endTransaction();
        }
    }

    public void uploadAnswers(String identity, String token, final int eventId, String deviceIdentity) {
        List<QuizAttempt> attempts = getAttempts();

        String header = null;
        // Without a stored identity the request carries no auth header; otherwise the header is
        // identity and token joined as A:identity:token, for example A:u1:t9.
        if (identity != null) header = "A:" + identity + ":" + token;
        for (final QuizAttempt attempt : attempts) {
            // Incomplete attempts are skipped and stay dirty, so a later run uploads them once
            // they are completed.
            if (!attempt.isCompleted()) continue;

            String endpoint = String.format("/events/%d/editions/%d/quizzes/%d/attendee_quiz_answers",
                    eventId, attempt.getEditionId(), attempt.getQuizId());
            String url = "https://api.events.example" + endpoint;
            String body = serializeAnswers(deviceIdentity, attempt);

            EventResponseHandler handler = new EventResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Each handler captures its own attempt, so only an attempt whose post
                    // succeeded is marked clean; the rest stay in the dirty list for the next
                    // sync.
                    saveAttempt(attempt);
                }
            };

            apiClient.post(context, url, header, null, body, handler);
        }
    }

    private void saveAttempt(QuizAttempt answer) {
        answerStore.markClean(answer);
    }

    private String serializeAnswers(String deviceIdentity, QuizAttempt answer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("device_identity", deviceIdentity);
            obj.put("quiz_answers", answer.toJson());
        } catch (JSONException e) {
            // After a JSON error the partly built object is still returned and sent, for example
            // holding device_identity but no quiz_answers.
            Log.e("QuizzesService", "Error json serializing quiz answers");
        }
        return obj.toString();
    }


    private List<QuizAttempt> getAttempts() {
        return answerStore.getDirtyQuizAnswers();
    }

    private List<Quiz> storeQuizzes(JSONArray response) {
        List<Quiz> quizzes = new ArrayList<>();
        try {
            quizStore.beginTransaction();
            quizzes = quizStore.saveQuizzes(response);
            quizStore.setTransactionSuccessful();
        } finally {
            quizStore.endTransaction();
        }
        return quizzes;
    }

    private List<Quiz> filterQuizzes(List<Quiz> list) {
        String identity = PrefsHelper.getIdentity(context);
        TagSet tags = new TagSet();

        // With no stored identity the quizzes are filtered against an empty TagSet.
        if (identity != null)
            tags = attendeeService.getAttendee(identity).getTags();
        return TagSet.filterByTags(list, tags);
    }

    private int getLastUpdate() {
        return quizStore.getMaxQuizId();
    }
}
