/*
 * Parses a tweet from JSON into text, user and creation time, and exposes it as a FeedItem with a
 * fixed icon and type label. The timestamp is parsed in the constructor, and a parse failure is
 * rethrown unchecked.
 */
package io.aida.carrot.faq;

import io.aida.carrot.tanishq.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONObject;

public class Tweet extends JsonModel implements FeedItem {

    private final String text;
    private final String user;
    private final Date createdAt;

    public Tweet(JSONObject jo) {
        super(jo.toString());
        this.text = JsonHelper.getString(jo, "text");
        this.user = JsonHelper.getString(jo, "user");
        // Pattern of the form "Wed Aug 27 13:08:45 +0000 YYYY": English day name, month name, time,
        // numeric zone offset, then the year last.
        SimpleDateFormat fmt = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.ENGLISH);
        String tmpCreatedAt = JsonHelper.getString(jo, "created_at");
        try {
            // ParseException is wrapped in RuntimeException, so callers such as TweetList need no
            // checked handling, but a bad date still ends construction.
            createdAt = fmt.parse(tmpCreatedAt);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Date getDate() {
        return createdAt;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getAuthor() {
        // Prefixes the handle: user "ann" gives "@ann".
        return "@" + user;
    }

    @Override
    public int getIconRes() {
        return R.drawable.twitter_circle;
    }

    @Override
    public String getType() {
        return "Tweet";
    }
}
