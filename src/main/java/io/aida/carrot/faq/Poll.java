/*
 * Reads a poll from JSON: id, title, description, a time, comma-separated tags and an ordered list
 * of PollOption built from the options array. As a FeedItem it is dated by that time and shows its
 * title as text, with fixed strings for author and type and a fixed timeline icon.
 */
package io.aida.carrot.faq;

import io.aida.carrot.tanishq.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class Poll extends JsonModel implements Taggable, FeedItem {

    private final int id;

    private final String title;

    private final String description;

    private final Date time;

    private final TagSet tags;

    private final List<PollOption> options;

    public Poll(JSONObject json) throws ParseException {
        super(json.toString());

        this.id = JsonHelper.getInteger(json, "id");
        this.title = JsonHelper.getString(json, "title");
        this.description = JsonHelper.getString(json, "description");

        // Z reads a numeric zone offset from the string, so the stored Date is the instant that
        // offset names; an unparsable time throws ParseException.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        this.time = df.parse(JsonHelper.getString(json, "time"));

        JSONArray options = JsonHelper.getJSONArray(json, "options");
        this.tags = new TagSet(JsonHelper.getString(json, "tags"));

        this.options = new ArrayList<PollOption>();
        // Options keep the order of the JSON array, and each element becomes a PollOption whose
        // raw JSON also drives its equality.
        for(int i = 0; i < options.length(); i++) {
            this.options.add(new PollOption(JsonHelper.getJSONObject(options, i)));
        }
    }


    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Date getTime() {
        return time;
    }

    public List<PollOption> getOptions() {
        return options;
    }

    @Override
    public TagSet getTags() {
        return tags;
    }

    @Override
    public Date getDate() {
       return time;
    }

    @Override
    public String getText() {
        return title;
    }

    @Override
    public String getAuthor() {
        return "Poll";
    }

    @Override
    public int getIconRes() {
        return R.drawable.polls_timeline;
    }

    @Override
    public String getType() {
        return "Poll";
    }
}
