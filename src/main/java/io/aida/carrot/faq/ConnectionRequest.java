/*
 * Reads one connection request from JSON: its id, the other attendee's id, whether it was accepted
 * and whether the current user sent it.
 */
package io.aida.carrot.faq;

import java.io.Serializable;

import org.json.JSONObject;

import io.aida.carrot.util.JsonHelper;

public class ConnectionRequest implements Serializable {
    private final Integer id;
    private final int connectedAttendeeId;
    private final boolean isAccepted;
    private final boolean myRequest;

    public ConnectionRequest(JSONObject json) {
        id = JsonHelper.getInteger(json, "id");
        connectedAttendeeId = JsonHelper.getInteger(json,"connected_attendee_id");
        // Only a status of exactly 1 counts as accepted; any other number gives false.
        isAccepted = (JsonHelper.getInteger(json, "status") == 1);
        myRequest = JsonHelper.getBoolean(json,"my_request");
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public int getConnectedAttendeeId() {
        return connectedAttendeeId;
    }

    public Integer getId() {
        return id;
    }

    public boolean isMyRequest() {
        return myRequest;
    }
}
