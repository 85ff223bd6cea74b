/*
 * Holds one chat message: its text, the sending attendee's id and when it was created. It is built
 * either from JSON, with created_at parsed by DateUtils.parseUtcDate, or directly from values. All
 * fields are final.
 */
package io.aida.carrot.faq;

import java.util.Date;

import org.json.JSONObject;

import io.aida.carrot.util.DateUtils;
import io.aida.carrot.util.JsonHelper;

public class Message2 {
    private final String message;
    private final int fromAttendeeId;
    private final Date createdAt;

    public Message2(JSONObject json) {
        message = JsonHelper.getString(json, "message");
        fromAttendeeId = JsonHelper.getInteger(json, "from_attendee_id");
        createdAt = DateUtils.parseUtcDate(JsonHelper.getString(json,
                "created_at"));
    }

    public Message2(String message, int fromAttendeeId, Date createdAt) {
        this.message = message;
        this.fromAttendeeId = fromAttendeeId;
        this.createdAt = createdAt;
    }

    public String getMessage() {
        return message;
    }

    public int getFromAttendeeId() {
        return fromAttendeeId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
