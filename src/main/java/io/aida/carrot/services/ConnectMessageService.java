/*
 * Fetches, stores and sends the chat messages of a connection, and tracks when each connection was
 * last viewed so unread counts can be computed. fetchMessages and sendMessage go through the
 * client. Their handlers call back into parseMessages, which saves the server's message array for
 * that connection in a transaction and returns the saved list for the callback. getMessages and
 * countUnread read the stored messages, while last-seen times live in a separate timestamp
 * repository reached through getLastSeen and updateLastSeen.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.util.Log;

import io.aida.carrot.data.ConnectMessagesRepository;
import io.aida.carrot.data.ConnectTimestampsRepository;
import io.aida.carrot.faq.Message2;
import io.aida.carrot.util.CarrotHttpClient;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectMessageService  {
    private Context context;
    private final CarrotHttpClient httpClient;
    private ConnectMessagesRepository messageDao;
    private ConnectTimestampsRepository lastSeenDao;

    public ConnectMessageService(Context context) {
        this(context, true);
    }
    
    /**
     * The flag only configures the client; the two repositories are built the same way either way.
     */
    public ConnectMessageService(Context context, boolean asynchronous) {
        this.context = context;
        this.httpClient = new CarrotHttpClient(asynchronous);
        this.messageDao = new ConnectMessagesRepository(context);
        this.lastSeenDao = new ConnectTimestampsRepository(context);
    }

    /**
     * Takes the event, identity and token from preferences, as stored by
     * AttendeeService.saveAttendee. Event 3 and connect 5 give
     * /events/3/connects/5/connect_messages.json, and identity "42" with token "t" gives the
     * header value "A:42:t".
     */
    public void fetchMessages(int connectId, final ResultCallback<List<Message2>> resultCallback) {
        final String apiEndpoint = "/events/%s/connects/%s/connect_messages.json";
        int eventId = PrefsHelper.getEvent(context);
        String userId = PrefsHelper.getIdentity(context);
        String authToken = PrefsHelper.getToken(context);
        String apiUrl = "https://api.example" + String.format(apiEndpoint, eventId, connectId);
        String authTokenHeader = "A:" + userId + ":" + authToken;
        MessagesResponseHandler callback = new MessagesResponseHandler(this, connectId, resultCallback);
        httpClient.get(context, apiUrl, authTokenHeader, null, callback);
    }

    public List<Message2> getMessages(int connectId) {
        return messageDao.getMessages(connectId);
    }

    public Map<Integer,Date> getLastSeen(List<Integer> connectIds) {
        return lastSeenDao.getLastSeenMap(connectIds);
    }

    /**
     * Saves the time in a transaction and returns whatever the repository returns for it.
     */
    public Date updateLastSeen(int connectId, Date lastSeen) {
        lastSeenDao.beginTransaction();
        Date result = lastSeenDao.saveLastSeen(connectId,lastSeen);
        lastSeenDao.setTransactionSuccessful();
        lastSeenDao.endTransaction();
        return result;
    }

    /**
     * Unlike fetchMessages, it takes the event, attendee and token from the caller rather than
     * from preferences. The message array in the response is saved and delivered the same way as a
     * fetch.
     */
    public void sendMessage(String message, int eventId, int connectId, String attendeeId, String authToken, final ResultCallback<List<Message2>> resultCallback) {
        String url = "https://api.example" +
                String.format("/events/%s/connects/%s/connect_messages.json", eventId, connectId);
        String authTokenHeader = "A:" + attendeeId + ":" + authToken;
        SendMessageResponseHandler handler = new SendMessageResponseHandler(this, connectId, resultCallback);
        httpClient.post(context, url, authTokenHeader, null, buildMessagePayload(message), handler);
    }

    /**
     * On JSONException the error is only logged, and the object is serialised without the
     * "message" key.
     */
    private String buildMessagePayload(String message) {
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("message", message);
        } catch (JSONException e) {
            Log.e("ConnectMsgService", "Error creating upload message payload");
        }
        return messageObject.toString();
    }

    /**
     * Package-private so that MessagesResponseHandler and SendMessageResponseHandler can store
     * what the server returned.
     */
    List<Message2> parseMessages(JSONArray responseBody, int connectId) {
        messageDao.beginTransaction();
        List<Message2> messages = messageDao.saveMessages(connectId, responseBody);
        messageDao.setTransactionSuccessful();
        messageDao.endTransaction();
        return messages;
    }

    /**
     * Builds one count per connection id in the map; ids absent from the map get no entry. With a
     * last-seen time of 1000 ms and stored messages at 900, 1000 and 1500 ms, the count is 1.
     */
    public Map<Integer, Integer> countUnread(Map<Integer, Date> lastSeenMap) {
        Map<Integer,Integer> result = new HashMap<>();
        for (Map.Entry<Integer, Date> entry : lastSeenMap.entrySet()) {
            List<Message2> messages = messageDao.getMessages(entry.getKey());
            int newerThan = countNewerThan(entry.getValue(), messages);
            result.put(entry.getKey(), newerThan);
        }
        return result;
    }

    private int countNewerThan(Date lastSeen, List<Message2> messages) {
        int count = 0;
        Date latestMessage;
        for (Message2 message : messages) {
            latestMessage = message.getCreatedAt();
            // Strictly greater, so a message created at exactly the last-seen time counts as read.
            if (latestMessage.getTime() > lastSeen.getTime()) count++;
        }
        return count;
    }
}
