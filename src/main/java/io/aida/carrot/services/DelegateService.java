/*
 * Fetches and stores event attendees and connection requests, and creates or accepts connections.
 * The fetch, create and accept methods send requests authorised by an id and token through the
 * client and hand each response to a handler class. That handler reads the package-private
 * attendeeDao or connectDao field to store the result in a transaction before calling back. Local
 * reads go straight to the repositories, and attendee lists, whether fetched or read, are filtered
 * by the tags on the current attendee's own record from AttendeeService.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.util.Log;

import io.aida.carrot.data.ConnectsRepository;
import io.aida.carrot.data.DelegatesRepository;
import io.aida.carrot.faq.Attendee;
import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.faq.Speaker2;
import io.aida.carrot.faq.TagSet;
import io.aida.carrot.util.CarrotHttpClient;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DelegateService {

    private Context context;
    /**
     * Package-private so the response handlers in this package can write through them.
     */
    DelegatesRepository attendeeDao;
    ConnectsRepository connectDao;
    private AttendeeService attendeeService;
    private final CarrotHttpClient httpClient;

    public DelegateService(Context context) {
        this(context, true);
    }

    public DelegateService(Context context, boolean asynchronous) {
        this.context = context;
        this.httpClient = new CarrotHttpClient(asynchronous);
        this.attendeeDao = new DelegatesRepository(context);
        this.connectDao = new ConnectsRepository(context);
        this.attendeeService = new AttendeeService(context);
    }

    /**
     * Event 3 and edition 2 give /events/3/editions/2/attendees.json. The handler also needs
     * attendeeId to parse as an integer.
     */
    public void fetchAttendees(int eventId, int editionId, String attendeeId, String authToken,
                               final ResultCallback<List<Speaker2>> resultCallback) {
        final String apiEndpoint = "/events/%s/editions/%s/attendees.json";
        String apiUrl = "https://api.example" + String.format(apiEndpoint, eventId, editionId);
        String authTokenHeader = "A:" + attendeeId + ":" + authToken;
        AttendeesResponseHandler callback = new AttendeesResponseHandler(this, editionId, attendeeId, resultCallback);
        httpClient.get(context, apiUrl, authTokenHeader, null, callback);
    }

    public void fetchConnects(int eventId, String attendeeId, String authToken,
                              final ResultCallback<List<ConnectionRequest>> resultCallback) {
        final String apiEndpoint = "/events/%s/connects.json";
        String apiUrl = "https://api.example" + String.format(apiEndpoint, eventId);
        String authTokenHeader = "A:" + attendeeId + ":" + authToken;
        ConnectsResponseHandler callback = new ConnectsResponseHandler(this, resultCallback);
        httpClient.get(context, apiUrl, authTokenHeader, null, callback);
    }

    /**
     * Reads the identity from preferences. A null identity makes filterAttendees look up the "XXX"
     * record.
     */
    public List<Speaker2> getAttendees() {
        final String me = PrefsHelper.getIdentity(context);
        return filterAttendees(attendeeDao.getAllDelegates(),me);
    }

    public Speaker2 getAttendee(int id) {
        return attendeeDao.getDelegate(id);
    }

    public List<ConnectionRequest> getConnects() {
        return connectDao.getConnects();
    }

    /**
     * Scans the full stored list and compares ids with equals, so it matches by value. Returns
     * null when no connection has that id.
     */
    public ConnectionRequest getConnect(Integer id) {
        ConnectionRequest result = null;
        for (ConnectionRequest connectionRequest: getConnects()) {
            if (connectionRequest.getId().equals(id)) {
                result = connectionRequest;
                break;
            }
        }
        return result;
    }

    /**
     * Sends {"connected_attendee_id": delegateId}. If building the JSON throws, it is only logged,
     * nothing is sent and the callback is never called.
     */
    public void createConnect(int eventId, int delegateId, String attendeeId,
                              String authToken, final ResultCallback<List<ConnectionRequest>> callback) {
        String apiEndpoint = "/events/%s/connects.json";
        String url = "https://api.example" + String.format(apiEndpoint, eventId);
        JSONObject connectRequest = new JSONObject();
        try {
            connectRequest.put("connected_attendee_id", delegateId);
            String authHeader = "A:" + attendeeId + ":" + authToken;
            httpClient.post(context, url, authHeader, null, connectRequest.toString(),
                    new ConnectCreateResponseHandler(this, callback));
        } catch (JSONException e) {
            Log.e("DelegatesService", "Json parsing exception at createConnectsInCms");
        }
    }

    /**
     * Sends a PUT with no body to /events/{eventId}/connects/{connectId}/accept.
     */
    public void acceptConnect(int eventId, int connectId, String attendeeId,
                              String authToken, final ResultCallback<List<ConnectionRequest>> callback) {
        String apiEndpoint = "/events/%s/connects/%s/accept";
        String url = "https://api.example" + String.format(apiEndpoint, eventId, connectId);
        String authHeader = "A:" + attendeeId + ":" + authToken;
        httpClient.put(context, url, authHeader, null, null,
                new ConnectAcceptResponseHandler(this, callback));
    }

    /**
     * Takes the tags from the local record for me and passes them, with the list, to
     * TagSet.filterByTags.
     */
    final List<Speaker2> filterAttendees(List<Speaker2> attendees,String me) {
        Attendee myself = attendeeService.getAttendee(me);
        return TagSet.filterByTags(attendees, myself.getTags());
    }
}
