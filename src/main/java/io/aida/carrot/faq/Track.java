/*
 * Parses a track from JSON into identity, title and date, keeping the raw JSON in JsonModel and a
 * reference to its Edition. The date is parsed in the constructor, so a bad date string stops
 * construction with ParseException.
 */
package io.aida.carrot.faq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONObject;

public class Track extends JsonModel {

    private final Edition edition;
    private final String identity;
    private final String title;
    private final Date date;

    public Track(JSONObject jo, Edition edition) throws ParseException {
        super(jo.toString());
        this.edition = edition;
        identity = JsonHelper.getString(jo, "identity");
        title = JsonHelper.getString(jo, "title");

        // The 'Z' is quoted, so it is matched as a literal letter and no zone is read.
        // "2015-03-04T09:00:00.000Z" is taken as 09:00 in the device's default zone.
        date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(JsonHelper.getString(jo, "date"));
    }

    public String getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return "Track{" +
                "identity='" + identity + '\'' +
                ", title='" + title + '\'' +
                ", date=" + date +
                '}';
    }
}
