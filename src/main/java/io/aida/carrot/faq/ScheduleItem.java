/*
 * Parses one schedule entry from JSON: identities, title, category, a timestamp and a nested
 * attendee reduced to identity and names. The time is parsed during construction, so a malformed
 * time makes the constructor throw ParseException. Display code then reads it through
 * getFormattedTime and getAttendeeName.
 */
package io.aida.carrot.faq;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONObject;

public class ScheduleItem extends JsonModel {

    private final String identity;
    private final String itemIdentity;
    private final String title;
    private final int category;
    private final Date time;
    private final Attendee attendee;
    private final List<Object> attachments;

    public ScheduleItem(JSONObject jo) throws ParseException {
        super(jo.toString());
        identity = JsonHelper.getString(jo, "identity");
        itemIdentity = JsonHelper.getString(jo, "item_identity");
        title = JsonHelper.getString(jo, "title");
        category = JsonHelper.getInteger(jo, "category");
        // The unquoted Z reads a numeric zone offset, so a value such as
        // 2015-03-04T10:00:00.000+0530 parses to the matching instant.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        String strTime = JsonHelper.getString(jo, "time");
        // A missing time is stored as null, which getFormattedTime turns into an empty string.
        time = strTime != null ? format.parse(strTime) : null;

        JSONObject jsonAttendee = JsonHelper.getJSONObject(jo, "attendee");
        String attendeeIdentity = JsonHelper.getString(jsonAttendee, "identity");
        String attendeeFirstName = JsonHelper.getString(jsonAttendee, "first_name");
        String attendeeLastName = JsonHelper.getString(jsonAttendee, "last_name");
        // Uses the three-argument Attendee, so only identity and names are kept and every other
        // attendee field stays empty.
        attendee = new Attendee(attendeeIdentity, attendeeFirstName, attendeeLastName);

        attachments = new ArrayList<Object>();
    }

    public String getTitle() {
        return title;
    }

    public String getAttendeeName() {
        return attendee.getFullName();
    }

    public String getFormattedTime() {
        if (time == null) return "";

        // Day, month and two-digit year with a 12-hour clock in the default locale and zone. A
        // local time of 4 March 2015 15:30 prints as 04/03/15 03:30 PM.
        DateFormat fmt = new SimpleDateFormat("dd/MM/yy hh:mm a");

        return fmt.format(time);
    }
}
