/*
 * Builds a feed post from JSON with its text, an optional time and the posting attendee. The
 * attendee comes from the nested attendee object, passing identity, names, the fb_id value and
 * tags with empty strings for every other field; without that object a three-argument Attendee of
 * empty strings is used. Author and tags both come from the attendee, so filtering posts by tags
 * uses the poster's tags.
 */
package io.aida.carrot.faq;

import io.aida.carrot.tanishq.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONObject;

public class Post extends JsonModel implements Taggable, FeedItem {

    private final String text;

    private final Date time;

    private final Attendee attendee;

    public Post(JSONObject json) throws ParseException {
        super(json.toString());
        this.text = JsonHelper.getString(json, "text");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        String timeString = JsonHelper.getString(json, "time");
        // A missing time gives a null date instead of an exception, so callers that sort or format
        // by getDate must allow null.
        if(timeString != null)
            this.time = df.parse(timeString);
        else
            this.time = null;
        JSONObject attendeeJson = JsonHelper.getJSONObject(json, "attendee");
        if(attendeeJson != null) {
            String identity =  JsonHelper.getString(attendeeJson, "identity");
            String first_name =  JsonHelper.getString(attendeeJson, "first_name");
            String last_name =  JsonHelper.getString(attendeeJson, "last_name");
            String fbId =  JsonHelper.getString(attendeeJson, "fb_id");
            String tags =  JsonHelper.getString(attendeeJson, "tags");
            // Argument positions matter: identity, first name and last name come first, fb_id is
            // tenth and tags is the fifteenth and last.
            this.attendee = new Attendee(
                    identity,
                    first_name,
                    last_name,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    fbId,
                    "",
                    "",
                    "",
                    "",
                    tags
            );
        }
        else
            this.attendee = new Attendee("", "", "");
    }

    public Attendee getAttendee() {
        return attendee;
    }

    @Override
    public Date getDate() {
        return time;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getAuthor() {
        return attendee.getFullName();
    }

    @Override
    public int getIconRes() {
        return R.drawable.custom_appicon;
    }

    @Override
    public String getType() {
        return "post";
    }

    @Override
    public TagSet getTags() {
        return attendee.getTags();
    }
}
