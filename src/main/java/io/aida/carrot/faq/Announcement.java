/*
 * Builds a feed announcement from a JSON object, keeping the raw JSON in JsonModel for equality
 * and reading text, edition id, timestamp and comma-separated tags. The author shown is a string
 * resource looked up through the application context, while the icon and type are constants.
 */
package io.aida.carrot.faq;

import io.aida.carrot.Carrot;
import io.aida.carrot.tanishq.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONObject;

public class Announcement extends JsonModel implements Taggable, FeedItem {

    private final Date time;
    private final String text;
    private final int editionId;
    private TagSet tags;

    public Announcement(JSONObject json) throws ParseException {
        super(json.toString());
        this.text = JsonHelper.getString(json, "text");
        this.editionId = JsonHelper.getInteger(json, "edition_id");
        // Unlike Event's pattern, Z here is a zone field rather than a quoted literal, so the
        // offset in the string decides the instant; a time that fails to parse throws
        // ParseException out of the constructor.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        time = df.parse(JsonHelper.getString(json, "time"));
        // TagSet splits on commas, trims and lowercases, so a null or empty tags value gives an
        // empty set.
        tags = new TagSet(JsonHelper.getString(json, "tags"));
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
        return Carrot.getAppContext().getResources().getString(R.string.notifications_team_name);
    }

    @Override
    public int getIconRes() {
        return R.drawable.custom_appicon;
    }

    @Override
    public String getType() {
        return "Notification";
    }

    @Override
    public TagSet getTags() {
        return tags;
    }
}
