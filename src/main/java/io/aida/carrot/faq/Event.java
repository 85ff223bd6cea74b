/*
 * Builds a schedule event from JSON and resolves its references against the Edition passed in:
 * category, speakers, track and venue are looked up by identity in the schedule's lists, so those
 * lists must already be filled when an Event is constructed. Start and end times are parsed once,
 * and getters format them as clock times, a date and a range for display. Tags are stored
 * lowercase, and hasTag treats an untagged event as matching every option.
 */
package io.aida.carrot.faq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.aida.carrot.util.JsonHelper;
import io.aida.carrot.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Event extends JsonModel implements Taggable {

    //basic fields
    private final String identity;
    private final String title;
    private final String description;
    private final Date startTime;
    private final Date endTime;

    //foreign keys
    private final List<Speaker> speakers;
    private final boolean multiTrack;
    private Edition schedule;
    private final TagSet tags;
    private final Category category;
    private final Track track;
    private final Venue location;

    /**
     * construct an item from json;
     * @param json
     */
    public Event(JSONObject json, Edition schedule) throws ParseException {
        super(json.toString());

        Venue location_ = null;

        identity = JsonHelper.getString(json, "identity");
        title = JsonHelper.getString(json, "title");
        description = JsonHelper.getString(json, "description");

        // The quoted 'Z' is matched as a literal character, not read as a zone, so the time is
        // taken in the formatter's default time zone; a bad start_time or end_time throws
        // ParseException.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        startTime = df.parse(JsonHelper.getString(json, "start_time"));
        endTime = df.parse(JsonHelper.getString(json, "end_time"));

        speakers = new ArrayList<Speaker>();
        multiTrack = JsonHelper.getBoolean(json, "multi_track");
        this.schedule = schedule;

        // A missing tags value becomes an empty string, which TagSet turns into an empty set.
        String tagString = StringUtils.nullToEmpty(JsonHelper.getString(json,"tags"));
        tagString = tagString.toLowerCase();
        tags = new TagSet(tagString);

        category = schedule.findItemCategory(JsonHelper.getString(json, "category"));

        //building speaker foreign keys
        JSONArray speakerIds = JsonHelper.getJSONArray(json, "speaker_ids");
        // Each id takes the first speaker with that identity and ids with no match are dropped, so
        // the list keeps the order of speaker_ids, e.g. ids [b, x, a] give speakers b then a.
        for(int i = 0; i < speakerIds.length(); i++) {
            String speakerIdentity = JsonHelper.getString(speakerIds, i);
            for(Speaker speaker: schedule.getSpeakers()) {
                if(speaker.getIdentity().equals(speakerIdentity)) {
                    speakers.add(speaker);
                    break;
                }
            }
        }

        //building track
        String trackIdentity = JsonHelper.getString(json, "track_id");
        Track track_ = null;
        // A missing track_id leaves the track null without scanning the schedule's tracks.
        if(trackIdentity != null) {
            for (Track track : schedule.getTracks()) {
                if(track.getIdentity().equals(trackIdentity)) {
                    track_ = track;
                    break;
                }
            }
        }


        //building location; the last matching venue wins
        for(Venue venue : schedule.getLocations()) {
            if(venue.getIdentity().equals(JsonHelper.getString(json, "location_identity"))) {
                location_ = venue;
            }
        }


        track = track_;
        location = location_;
    }



    public String getIdentity() {
        return identity;
    }

    public boolean hasDescription() {
        return description != null && !description.isEmpty();
    }

    public String getDescription() {
        return description;
    }


    public String getTitle() {
        return title;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public List<Speaker> getSpeakers() {
        return speakers;
    }

    public Venue getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "Item{" +
                "identity='" + identity + '\'' +
                ", category='" + category + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    /**
     * Walks speakers in order and returns the first non-null avatar id, or null when there are no
     * speakers or none has an avatar.
     */
    public String getFirstAvatarId() {
        String firstAvatarId = null;
        for(Speaker speaker: speakers) {
            if(speaker.getAvatarId() != null) {
                firstAvatarId = speaker.getAvatarId();
                break;
            }
        }
        return firstAvatarId;
    }

    public Date getDay() {
        // Clones so the stored start time is left unchanged; the setters zero hours, minutes and
        // seconds in the default zone but leave milliseconds, so 10:15:30.250 becomes 00:00:00.250
        // of the same day.
        Date date = (Date) startTime.clone();
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return date;
    }

    public boolean isMultiTrack() {
        return multiTrack;
    }

    /**
     * Joins full names with ", ", giving e.g. "Ann Lee, Raj Rao"; with no speakers the result is
     * an empty string.
     */
    public String getSpeakerNames() {
        String speakerNames = "";
        for(Speaker speaker: getSpeakers()) {
            if(speakerNames.isEmpty()) {
                speakerNames = speaker.getFullName();
            }
            else {
                speakerNames += ", " + speaker.getFullName();
            }
        }
        return speakerNames;
    }

    public boolean matchesIdentity(String eventIdentity) {
        return identity.equals(eventIdentity);
    }

    public String getStartTimeText() {
        // hh is a 12-hour field and a adds the marker, so 14:05 gives "02:05 PM".
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        return format.format(startTime);
    }

    public String getEndTimeText() {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        return format.format(endTime);
    }

    public String getDateText() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");
        return format.format(startTime);
    }

    /**
     * Puts start and end clock times around " - ", then the start day in dd/MM/yy after a bar.
     */
    public String getTimeRange() {
        return getStartTimeText() + " - " + getEndTimeText() + "   |   " + getDateText();
    }

    /**
     * Indexes the speaker list directly, so i outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public Speaker getSpeaker(int i) {
        return speakers.get(i);
    }

    public String getCategoryName() {
        // Returns the category's image file name, e.g. "talk.png" for ".../img/talk.png?v=2", or
        // null with no category.
        return category != null ? category.getImageName() : null;
    }

    public boolean isCategoryVisible() {
        // An event without a category shows its details.
        return category == null || category.isShowSessionDetails();
    }

    public boolean hasTag(String option) {
        // An event with no tags matches any option; otherwise the option must equal a stored tag
        // exactly, and stored tags are lowercase, so "VIP" never matches while "vip" can.
        return tags.getTags().isEmpty() || tags.getTags().contains(option);
    }

    @Override
    public TagSet getTags() {
        return tags;
    }

}
