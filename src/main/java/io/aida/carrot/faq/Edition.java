/*
 * Builds the in-memory model of one edition from its JSON: scalar details, the start and end
 * dates, lists of speakers, tracks, venues, categories, events, helplines and albums, and the
 * catalogue, attraction, FAQ, sponsor, exhibitor and venue-map collections. The construction order
 * matters. Catalogues are read before albums, because each album receives the catalogue's images.
 * Exhibitors are read before venue maps, and events are sorted by start time before the timeline
 * is built from the finished edition. Lookup methods scan their list in order and return null when
 * nothing matches, and the filter methods build new lists.
 */
package io.aida.carrot.faq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import io.aida.carrot.faq.timeline.TimelineBuilder;
import io.aida.carrot.util.JsonHelper;

/**
 * Plain java object parsed from the edition JSON.
 */
public class Edition extends JsonModel {
    /**
     * Keeps the full JSON text of the edition as received.
     */
    private final String json2;
    private final int editionId;
    private final String title;
    private final int version;
    private final String address;
    private final String city;
    private final String venueName;
    private final String state;
    private final String organizerPhone;
    private final String organizerEmail;
    private final String organizerWebsite;
    private final String description;
    private final String coverUrl;
    private final Double latitude;
    private final Double longitude;
    private final Date startDate;
    private final Date endDate;
    private final List<Track> tracks;
    private final List<Speaker> speakers;
    private final List<Event> items;
    private final List<Venue> locations;
    private final List<Category> itemCategories;
    private final List<Contact> helplines;
    private final List<Session2> albums;
    private final ImageList catalogues;
    private final LocationList attractions;
    private final FaqSectionList faqs;
    private final SponsorList sponsors;
    private final ExhibitorList exhibitors;
    private final VenueList venueMaps;
    private final TimelineBuilder timeline;

    public Edition(JSONObject jsonObject) throws ParseException {
        super(jsonObject.toString());
        json2 = jsonObject.toString();
        editionId = JsonHelper.getInteger(jsonObject, "edition_id");
        title = JsonHelper.getString(jsonObject, "title");
        version = JsonHelper.getInteger(jsonObject, "version");
        address = JsonHelper.getString(jsonObject, "address");
        city = JsonHelper.getString(jsonObject, "city");
        venueName = JsonHelper.getString(jsonObject, "venue_name");
        state = JsonHelper.getString(jsonObject, "state");
        organizerPhone = JsonHelper.getString(jsonObject, "organizer_phone");
        organizerEmail = JsonHelper.getString(jsonObject, "organizer_email");
        organizerWebsite = JsonHelper.getString(jsonObject,
                "organizer_website");
        description = JsonHelper.getString(jsonObject, "description");
        coverUrl = JsonHelper.getString(jsonObject, "cover_url");
        latitude = JsonHelper.getDouble(jsonObject, "latitude");
        longitude = JsonHelper.getDouble(jsonObject, "longitude");
        // The pattern expects text such as 2020-03-05T09:30:00.000Z. The trailing Z is quoted, so
        // it is matched as a plain letter and the time is read in the formatter's default time
        // zone. Text in any other shape throws ParseException out of the constructor.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        startDate = df.parse(JsonHelper.getString(jsonObject,
                "start_date"));
        endDate = df.parse(JsonHelper.getString(jsonObject, "end_date"));
        tracks = new ArrayList<>();
        speakers = new ArrayList<>();
        items = new ArrayList<>();
        locations = new ArrayList<>();
        itemCategories = new ArrayList<>();
        helplines = new ArrayList<>();
        albums = new ArrayList<>();
        // Catalogues must be built before the album loop below, because every Session2 is handed
        // the catalogue's image list, which is already sorted by position.
        catalogues = new ImageList(
                JsonHelper.getJSONArray(jsonObject, "catalogues"));
        JSONArray jsonAlbums = JsonHelper.getJSONArray(jsonObject, "albums");
        for (int i = 0; i < jsonAlbums.length(); i++) {
            albums.add(new Session2(JsonHelper.getJSONObject(jsonAlbums, i),
                    catalogues.getImages()));
        }
        attractions = new LocationList(
                JsonHelper.getJSONArray(jsonObject, "attractions"));
        faqs = new FaqSectionList(
                JsonHelper.getJSONArray(jsonObject, "faqs"));
        sponsors = new SponsorList(
                JsonHelper.getJSONArray(jsonObject, "sponsors"));
        exhibitors = new ExhibitorList(
                JsonHelper.getJSONArray(jsonObject, "exhibitors"));
        // Venue maps receive the exhibitor list, so exhibitors must be parsed first.
        venueMaps = new VenueList(
                JsonHelper.getJSONArray(jsonObject, "venue_maps"), exhibitors);

        JSONArray jspeakers = JsonHelper.getJSONArray(jsonObject, "speakers");
        for (int i = 0; i < jspeakers.length(); i++) {
            JSONObject jobj = JsonHelper.getJSONObject(jspeakers, i);
            // Speakers, tracks, venues and events receive this while the constructor is still
            // running. At that point items is unsorted and timeline is unset.
            speakers.add(new Speaker(jobj, this));
        }

        JSONArray jtracks = JsonHelper.getJSONArray(jsonObject, "tracks");
        for (int i = 0; i < jtracks.length(); i++) {
            JSONObject jobj = JsonHelper.getJSONObject(jtracks, i);
            tracks.add(new Track(jobj, this));
        }
        // The "locations" array is read into Venue objects.
        JSONArray jlocations = JsonHelper.getJSONArray(jsonObject,
                "locations");
        for (int i = 0; i < jlocations.length(); i++) {
            JSONObject jobj = JsonHelper.getJSONObject(jlocations, i);
            locations.add(new Venue(jobj, this));
        }
        // The "item_categories" array is read into Category objects.
        JSONArray jItemCategories = JsonHelper.getJSONArray(jsonObject,
                "item_categories");
        for (int i = 0; i < jItemCategories.length(); i++) {
            JSONObject jobj = JsonHelper.getJSONObject(jItemCategories, i);
            // Categories take only their JSON object, with no reference back to this edition.
            itemCategories.add(new Category(jobj));
        }
        JSONArray jitems = JsonHelper.getJSONArray(jsonObject, "items");
        for (int i = 0; i < jitems.length(); i++) {
            JSONObject jobj = JsonHelper.getJSONObject(jitems, i);
            // Events are appended in array order here; the sort below reorders them.
            items.add(new Event(jobj, this));
        }
        //Contacts
        JSONArray jcontacts = JsonHelper.getJSONArray(jsonObject, "helplines");
        for (int i = 0; i < jcontacts.length(); i++) {
            helplines.add(new Contact(JsonHelper.getJSONObject(jcontacts, i)));
        }
        //Finally sort the items by start time
        Collections.sort(items, new ItemDateComparator(this));
        //Build up the timeline
        timeline = new TimelineBuilder(this);
    }

    /**
     * Returns full address line of the edition.
     */
    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getEditionId() {
        return editionId;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public List<Venue> getLocations() {
        return locations;
    }

    /**
     * Find location linked to the combination of uuid, major and minor of a
     * beacon.
     * @return if not found null else the location.
     */
    public Venue findLocation(String uuid, int major, int minor) {
        // Returns the first venue, in JSON order, whose beacon matches; when two venues share a
        // beacon, the earlier one wins.
        for (Venue loc : locations) {
            if (loc.hasBeacon(uuid, major, minor)) {
                return loc;
            }
        }
        return null; // We didn't find the location
    }

    public TimelineBuilder getTimeline() {
        return timeline;
    }

    public ImageList getCatalogues() {
        return catalogues;
    }

    /**
     * Returns the live list, sorted by start time. Changes a caller makes to it are seen by every
     * later lookup and filter on this edition.
     */
    public List<Event> getItems() {
        return items;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public SponsorList getSponsors() {
        return sponsors;
    }

    public ExhibitorList getExhibitors() {
        return exhibitors;
    }

    public List<Speaker> getSpeakers() {
        return speakers;
    }

    public List<Category> getItemCategories() {
        return itemCategories;
    }

    public List<Contact> getHelplines() {
        return helplines;
    }

    public boolean hasCoordinates() {
        // Both coordinates must be present; one alone counts as none.
        return latitude != null && longitude != null;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getOrganizerPhone() {
        return organizerPhone;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getOrganizerEmail() {
        return organizerEmail;
    }

    public VenueList getVenueMaps() {
        return venueMaps;
    }

    public String getDescription() {
        return description;
    }

    public String getOrganizerWebsite() {
        return organizerWebsite;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public LocationList getAttractions() {
        return attractions;
    }

    public FaqSectionList getFaqs() {
        return faqs;
    }

    /**
     * Formats both dates as day, full month name and four-digit year. For example, start 5 March
     * 2020 and end 7 March 2020 give "5 March 2020 - 7 March 2020". Month names follow the default
     * locale, and the range is shown even when both days are the same.
     */
    public String getDateRange() {
        String startDay, endDay;
        SimpleDateFormat df = new SimpleDateFormat("d MMMM y");
        startDay = df.format(startDate);
        endDay = df.format(endDate);
        return startDay + " - " + endDay;
    }

    /**
     * Same rule as image file names: the text after the last '/', up to the last '?' if there is
     * one. A null URL gives null.
     */
    public String getCoverFileName() {
        return coverUrl!=null?coverUrl.substring(
                coverUrl.lastIndexOf('/') + 1).replaceFirst("\\?[^?]*$", ""):null;
    }

    /**
     * Joins city and state, treating null and empty alike. City "Austin" with state "Texas" gives
     * "Austin, Texas", city alone gives "Austin", state alone gives "Texas", and neither gives "".
     * The branches are tried in that order: state only, city only, then both.
     */
    public String getLocationLine() {
        String city = getCity();
        String state = getState();
        return (city == null || city.isEmpty()) && (state != null && !state.isEmpty()) ?
                state : (city != null
                && !city.isEmpty() && (state == null || state.isEmpty()))
                ? city : (city != null && !city.isEmpty()) ?
                city + ", " + state : "";
    }

    /**
     * Keeps only exhibitors that have a map area set; the new list is re-sorted and builds its own
     * initials.
     */
    public ExhibitorList getExhibitorsWithMap() {
        ArrayList<Exhibitor> mapped = new ArrayList<>();
        for (Exhibitor exhibitor: exhibitors) {
            if (exhibitor.getMap() != null) {
                mapped.add(exhibitor);
            }
        }
        return new ExhibitorList(mapped);
    }

    public List<Session2> getAlbums() {
        return albums;
    }

    /**
     * Collects the distinct tags of all events in first-seen order, walking the events in
     * start-time order. Because contains is called on a list, the work grows with the square of
     * the number of tags.
     */
    public List<String> getCategoryNames() {
        ArrayList<String> tagList = new ArrayList<>();
        for (Event event : items) {
            for (String tag : event.getTags().getTags()) {
                if (!tagList.contains(tag)) {
                    tagList.add(tag);
                }
            }
        }
        return tagList;
    }

    /**
     * Compares with Date.equals, so day must match the event's day value to the millisecond.
     */
    private List<Event> itemsOn(Date day) {
        ArrayList<Event> filtered = new ArrayList<>();
        for (Event event : items) {
            if (event.getDay().equals(day)) {
                filtered.add(event);
            }
        }
        return filtered;
    }

    /**
     * Narrows the day's events to those tagged with category; a null or empty category keeps every
     * event of that day. Results keep start-time order.
     */
    public List<Event> getItemsOn(Date day, String category) {
        List<Event> filtered = itemsOn(day);
        ArrayList<Event> refiltered;
        //refine the filter
        if (category != null && !category.isEmpty()) {
            refiltered = new ArrayList<>();
            for (Event event : filtered) {
                if (event.hasTag(category)) {
                    refiltered.add(event);
                }
            }
            filtered = refiltered;
        }
        return filtered;
    }

    /**
     * Scans events in start-time order; the first match wins.
     */
    public Event findItem(String identity) {
        for (Event event : items) {
            if (event.matchesIdentity(identity)) {
                return event;
            }
        }
        return null;
    }

    /**
     * A null identity returns null at once, without scanning.
     */
    public Category findItemCategory(String identity) {
        if (identity != null) {
            for (Category cat : itemCategories) {
                if (cat.matchesIdentity(identity)) {
                    return cat;
                }
            }
        }
        return null;
    }

    /**
     * Exhibitors are scanned in their sorted-by-initial order, so with duplicate identities the
     * first in that order wins.
     */
    public Exhibitor findExhibitor(String identity) {
        for (Exhibitor exh : exhibitors) {
            if (exh.hasIdentity(identity)) {
                return exh;
            }
        }
        return null;
    }

    public Venue2 findVenueMap(String identity) {
        for (Venue2 map : venueMaps) {
            if (map.hasIdentity(identity)) {
                return map;
            }
        }
        return null;
    }

    public FaqSection findFaq(String identity) {
        for (FaqSection faq : faqs) {
            if (faq.hasIdentity(identity)) {
                return faq;
            }
        }
        return null;
    }

    public Location findAttraction(String identity) {
        for (Location attraction : attractions) {
            if (attraction.hasIdentity(identity)) {
                return attraction;
            }
        }
        return null;
    }

    /**
     * Lists only some fields. Nested lists print through their own toString and can make the
     * result long.
     */
    @Override
    public String toString() {
        return "Edition{" +
                "editionId=" + editionId +
                ", title='" + title + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", tracks=" + tracks +
                ", items=" + items +
                ", sponsors=" + sponsors +
                ", speakers=" + speakers +
                ", version=" + version +
                ", address=" + address +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
