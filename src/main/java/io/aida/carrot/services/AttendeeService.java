/*
 * Stores the local attendee record and that attendee's session ratings, and calls the event API to
 * sign up, log in and link Facebook. The sign-up and authentication methods POST a small JSON body
 * through HttpHelper and get the response back directly. On HTTP 200 they parse the body and pass
 * it through saveAttendeeFromJson into saveAttendee, which writes the attendee in a repository
 * transaction and, for a non-anonymous id, stores the identity and token in preferences. Ratings
 * are written locally, later read back from the repository's dirty list by saveRatingsToCms,
 * POSTed one by one and marked clean on success. connectFacebook instead posts through the client
 * and reports through ConnectResponseHandler.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.util.Log;

import io.aida.carrot.data.AttendeeRepository;
import io.aida.carrot.data.RatingsRepository;
import io.aida.carrot.faq.Attendee;
import io.aida.carrot.faq.SessionFeedback;
import io.aida.carrot.util.CarrotHttpClient;
import io.aida.carrot.util.HttpHelper;
import io.aida.carrot.util.JsonHelper;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendeeService {

    /**
     * Context for PrefsHelper reads and writes, for the repositories and for the client's post
     * call.
     */
    private Context context;
    /**
     * Repository for local attendee rows, wrapped in begin/mark-successful/end transactions by
     * saveAttendee.
     */
    private AttendeeRepository eventDao;
    private final RatingsRepository ratingDao;
    /**
     * Used only by connectFacebook; every other network call in this class goes through
     * HttpHelper.
     */
    private final CarrotHttpClient httpClient;

    /**
     * Defaults the client to asynchronous mode.
     */
    public AttendeeService(Context context) {
        this(context, true);
    }

    /**
     * asynchronous reaches only the client used by connectFacebook. The blocking calls go
     * through HttpHelper, which does not receive this flag.
     */
    public AttendeeService(Context context, boolean asynchronous) {
        this.context = context;
        this.httpClient = new CarrotHttpClient(asynchronous);
        this.eventDao = new AttendeeRepository(context);
        this.ratingDao = new RatingsRepository(context);
    }

    /**
     * A null id is looked up as the literal id "XXX", the same id that saveAttendee treats as the
     * anonymous record. The repository's result is returned unchanged.
     */
    public Attendee getAttendee(String attendeeId) {
        Attendee attendee;
        if (attendeeId == null) {
            attendeeId = "XXX";
        }
        attendee = eventDao.findByIdentity(attendeeId);
        return attendee;
    }

    /**
     * Writes one attendee inside a single transaction and chooses among three cases. For example,
     * with id "42" and a stored "XXX" record, the row for "42" takes the anonymous profile fields
     * plus the given token, Facebook fields and tags, with the last flag true. Without an
     * anonymous record it takes all given fields, with the flag false. With id "XXX" it takes the
     * given fields and preferences are left alone. A null id throws NullPointerException after the
     * transaction has begun, and the finally block ends the transaction without marking it
     * successful.
     */
    public Attendee saveAttendee(String id, String firstName, String lastName, String designation, String company,
                                 String website, String mobile, String email, String token,
                                 String fbId, String fbFirst, String fbMiddle, String fbLast,
                                 String fbEmail, String tags) {
        Attendee attendee;
        try {
            // Opens the transaction before the anonymous lookup, so the read and the write happen
            // inside the same bracket.
            eventDao.beginTransaction();
            if (!id.equals("XXX")) {
                Attendee anonymous = eventDao.findByIdentity("XXX");
                if (anonymous != null) {
                    // Carries the anonymous name, designation, company, website, mobile and email
                    // over to the real id.
                    attendee = eventDao.saveAttendee(id, anonymous.getFirstName(), anonymous.getLastName(), anonymous.getDesignation(),
                            anonymous.getCompanyName(), anonymous.getWebsite(), anonymous.getMobile(), anonymous.getEmail(),
                            token, fbId, fbFirst, fbMiddle, fbLast, fbEmail, tags, true);
                } else {
                    // No anonymous record exists, so the caller's profile fields are stored as
                    // given.
                    attendee = eventDao.saveAttendee(id, firstName, lastName, designation, company, website, mobile, email, token,
                            fbId, fbFirst, fbMiddle, fbLast, fbEmail, tags, false);
                }
                // Makes this id and token the current session. DelegateService.getAttendees and
                // ConnectMessageService.fetchMessages read them back through PrefsHelper. These
                // writes happen before the transaction is marked successful.
                PrefsHelper.setIdentity(id, context);
                PrefsHelper.setToken(token, context);
            } else {
                // The anonymous record is saved as given and the stored identity and token stay
                // unchanged.
                attendee = eventDao.saveAttendee(id, firstName, lastName, designation, company, website, mobile, email, token,
                        fbId, fbFirst, fbMiddle, fbLast, fbEmail, tags, false);
            }
            // Reached only if every step above returned normally. Any exception skips it, and
            // endTransaction then closes the transaction unmarked.
            eventDao.setTransactionSuccessful();
        } finally {
            eventDao.endTransaction();
        }
        return attendee;
    }

    /**
     * Clears only the stored identity and token. Local attendee rows stay in the repository.
     */
    public void logout() {
        PrefsHelper.setIdentity(null, context);
        PrefsHelper.setToken(null, context);
    }

    /**
     * Returns SUCCESS only on HTTP 200, after saving the attendee from the response body. A null
     * response or any other status gives FAIL; this method never returns CONFLICT. An unreadable
     * or unparsable body throws RuntimeException instead of returning a result.
     */
    public SignUpResult signUpWithFacebook(int event, int edition, String fbEmail, String fbFirst,
                                                     String fbMiddle, String fbLast, String fbId) {
        // Event 3 and edition 2 give the path /events/3/editions/2/attendees.json on the API base.
        String url = "https://api.example" + String.format("/events/%s/editions/%s/attendees.json", event, edition);
        JSONObject jsonAttendee = new JSONObject();
        SignUpResult status;
        try {
            jsonAttendee.put("fb_email", fbEmail);
            jsonAttendee.put("fb_first_name", fbFirst);
            jsonAttendee.put("fb_middle_name", fbMiddle);
            jsonAttendee.put("fb_last_name", fbLast);
            jsonAttendee.put("fb_id", fbId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Passes null where saveRatingsToCms passes its authorization header value.
        HttpResponse response = HttpHelper.post(url, jsonAttendee.toString(), null);
        // A null response is checked before the status, so it falls through to FAIL rather than
        // throwing.
        if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            Log.d("fbSignUp", "Saved : " + url);
            try {
                // Decodes the body as UTF-8. Saving it can switch the stored identity and token to
                // the id the server returned.
                String json = EntityUtils.toString(response.getEntity(), "UTF-8");
                JSONObject newAttendee = new JSONObject(json);
                saveAttendeeFromJson(newAttendee);
            } catch (IOException | JSONException e) {
                throw new RuntimeException(e);
            }
            status = SignUpResult.SUCCESS;
        } else {
            Log.d("fbSignUp", "Error Saving : " + url);
            status = SignUpResult.FAIL;
        }
        return status;
    }

    /**
     * Maps the server's attendee JSON onto saveAttendee. The website is always stored empty,
     * whatever the response holds.
     */
    private Attendee saveAttendeeFromJson(JSONObject json) {
        // Each key is read with JsonHelper.getString. The server's "id" goes through
        // saveAttendee's non-anonymous branch unless it equals "XXX".
        String id = JsonHelper.getString(json,"id");
        String firstName = JsonHelper.getString(json,"first_name");
        String lastName = JsonHelper.getString(json,"last_name");
        String designation = JsonHelper.getString(json,"designation");
        String company = JsonHelper.getString(json,"company");
        String website = "";
        String phone = JsonHelper.getString(json,"phone");
        String email = JsonHelper.getString(json,"email");
        String token = JsonHelper.getString(json,"authentication_token");
        String fbId = JsonHelper.getString(json,"fb_id");
        String fbFirst = JsonHelper.getString(json,"fb_first_name");
        String fbMiddle = JsonHelper.getString(json,"fb_middle_name");
        String fbLast = JsonHelper.getString(json,"fb_last_name");
        String fbEmail = JsonHelper.getString(json,"fb_email");
        String tags = JsonHelper.getString(json,"tags");
        // The server's "phone" value goes into saveAttendee's mobile slot.
        return saveAttendee(id,firstName,lastName,designation,company, website,
                phone, email, token, fbId, fbFirst, fbMiddle, fbLast, fbEmail, tags);
    }

    /**
     * Maps the server status to a result: 200 saves the returned attendee and gives SUCCESS, 403
     * gives CONFLICT, and a null response or any other status gives FAIL.
     */
    public SignUpResult signUpWithEmail(int event, int edition, String email, String firstName) {
        String url = "https://api.example" + String.format("/events/%s/editions/%s/attendees.json", event, edition);
        JSONObject jsonAttendee = new JSONObject();
        SignUpResult status;
        try {
            jsonAttendee.put("email", email);
            jsonAttendee.put("first_name",firstName);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpResponse response = HttpHelper.post(url, jsonAttendee.toString(), null);
        if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            Log.d("emailSignUp", "Saved : " + url);
            try {
                String json = EntityUtils.toString(response.getEntity(), "UTF-8");
                JSONObject newAttendee = new JSONObject(json);
                saveAttendeeFromJson(newAttendee);
            } catch (IOException | JSONException e) {
                throw new RuntimeException(e);
            }
            status = SignUpResult.SUCCESS;
        } else if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_FORBIDDEN) {
            Log.d("emailSignUp", "Error Saving : " + url);
            status = SignUpResult.CONFLICT;
        } else {
            Log.d("emailSignUp", "Error Saving : " + url);
            status = SignUpResult.FAIL;
        }
        return status;
    }

    /**
     * Returns at once; the outcome reaches resultCallback through ConnectResponseHandler. Nothing
     * is saved locally on success.
     */
    public void connectFacebook(String attendeeId, String authentication_token, int event, int edition,
                                String fbEmail, String fbFirstName, String fbMiddleName, String fbLastName,
                                String fbId, final ResultCallback<Boolean> resultCallback) {
        String url = "https://api.example" + String.format("/events/%s/editions/%s/attendees/%s/social_connect.json",
                event, edition, attendeeId);
        JSONObject jsonAttendee = new JSONObject();
        try {
            jsonAttendee.put("fb_email", fbEmail);
            jsonAttendee.put("fb_first_name", fbFirstName);
            jsonAttendee.put("fb_middle_name", fbMiddleName);
            jsonAttendee.put("fb_last_name", fbLastName);
            jsonAttendee.put("fb_id", fbId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.d("Attendee.Service.fbCon", "Creating connect : " + url);
        // An attendee id "42" with token "t" gives the header value "A:42:t".
        String authTokenHeader = "A:" + attendeeId + ":" + authentication_token;
        httpClient.post(context, url, authTokenHeader, null, jsonAttendee.toString(),
                new ConnectResponseHandler(this, resultCallback));
    }

    /**
     * Posts email and pin to the event-level auth path, which has no edition. Event 3 gives
     * /events/3/attendees/auth.json. Status 200 saves the returned attendee and gives SUCCESS, 404
     * gives CONFLICT, and anything else, including a null response, gives FAIL.
     */
    public SignUpResult authenticateByEmail(int event, String email, String pin) {
        String url = "https://api.example" + String.format("/events/%s/attendees/auth.json", event);
        JSONObject credentials = new JSONObject();
        SignUpResult result;
        try {
            credentials.put("email", email);
            credentials.put("pin", pin);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpResponse response = HttpHelper.post(url, credentials.toString(), null);
        if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            Log.d("fbSignUp", "Saved : " + url);
            try {
                String json = EntityUtils.toString(response.getEntity(), "UTF-8");
                JSONObject oldAttendee = new JSONObject(json);
                saveAttendeeFromJson(oldAttendee);
            } catch (IOException | JSONException e) {
                throw new RuntimeException(e);
            }
            result = SignUpResult.SUCCESS;
        } else if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
            Log.d("fbSignUp", "Error Saving : " + url);
            result = SignUpResult.CONFLICT;
        } else {
            Log.d("emailSignUp", "Error Saving : " + url);
            result = SignUpResult.FAIL;
        }
        return result;
    }

    /**
     * Same flow and status mapping as authenticateByEmail, but sends a "phone" key in place of
     * "email".
     */
    public SignUpResult authenticateByPhone(int event, String phone, String pin) {
        String url = "https://api.example" + String.format("/events/%s/attendees/auth.json", event);
        JSONObject credentials = new JSONObject();
        SignUpResult result;
        try {
            credentials.put("phone", phone);
            credentials.put("pin", pin);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpResponse response = HttpHelper.post(url, credentials.toString(), null);
        if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            Log.d("fbSignUp", "Saved : " + url);
            try {
                String json = EntityUtils.toString(response.getEntity(), "UTF-8");
                JSONObject oldAttendee = new JSONObject(json);
                saveAttendeeFromJson(oldAttendee);
            } catch (IOException | JSONException e) {
                throw new RuntimeException(e);
            }
            result = SignUpResult.SUCCESS;
        } else if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
            Log.d("fbSignUp", "Error Saving : " + url);
            result = SignUpResult.CONFLICT;
        } else {
            Log.d("emailSignUp", "Error Saving : " + url);
            result = SignUpResult.FAIL;
        }
        return result;
    }

    /**
     * Stores the feedback's string form for this session and attendee in one transaction. The
     * finally block ends the transaction even when saving throws.
     */
    public void saveRating(int sessionId, String attendeeId, SessionFeedback rating) {
        try {
            ratingDao.beginTransaction();
            ratingDao.saveRating(sessionId, attendeeId, rating.toString());
            ratingDao.setTransactionSuccessful();
        } finally {
            ratingDao.endTransaction();
        }
    }

    public SessionFeedback getRating(int sessionId, String attendee) {
        return ratingDao.getRating(sessionId, attendee);
    }

    /**
     * Uploads each rating in the repository's dirty list to the ratings path of its item. A rating
     * is marked clean only on HTTP 200; any other status, or an exception, leaves it unmarked. The
     * whole loaded list is returned whether or not each upload succeeded, or null when the
     * repository gave null.
     */
    public List<SessionFeedback> saveRatingsToCms(String userId, String authToken,
                                                  int eventId, int editionId,
                                                  String deviceId) {
        List<SessionFeedback> ratings = loadRatings();
        String authHeader = null;
        // Without a user id no header is sent. With user "42" and a null token the value is still
        // built, as "A:42:null".
        if(userId != null) {
            authHeader = "A:" + userId + ":" + authToken;
        }
        if (ratings != null) {
            for (SessionFeedback rating : ratings) {
                try {
                    JSONObject ratingJson = new JSONObject();
                    try {
                        ratingJson.put("feedback", rating.getFeedback());
                        ratingJson.put("rating", rating.getRating());
                        ratingJson.put("device_id", deviceId);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // Event 3, edition 2 and a rating identity of 17 give
                    // /events/3/editions/2/items/17/ratings.
                    String url = "https://api.example" +
                            String.format("/events/%s/editions/%s/items/%s/ratings",
                                       eventId, editionId, rating.getIdentity());
                    Log.d("saveRatingToCms","Saving Attendee Rating : " + url);
                    HttpResponse response = HttpHelper.post(url, ratingJson.toString(), authHeader);
                    if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        Log.d("saveRatingsToCms","Saved : " + url);
                        saveRatingLocal(rating);
                    } else {
                        Log.d("saveRatingsToCms","Error Saving : " + url);
                    }
                } catch (Exception e) {
                    Log.e("saveRatingToCms","Error saving Attendee Rating", e);
                }
            }
        }
        return ratings;
    }

    /**
     * Marks the rating clean inside its own transaction; no rating fields are written here.
     */
    private void saveRatingLocal(SessionFeedback rating) {
        try {
            ratingDao.beginTransaction();
            ratingDao.markClean(rating);
            ratingDao.setTransactionSuccessful();
        } finally {
            ratingDao.endTransaction();
        }
    }

    /**
     * Reads the ratings the repository reports as dirty, which is the upload queue for
     * saveRatingsToCms.
     */
    private List<SessionFeedback> loadRatings() {
        return ratingDao.getDirtyRatings();
    }
}
