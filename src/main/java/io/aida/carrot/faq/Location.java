/*
 * Parses a map location from JSON into identity, title, description, image URL, coordinates and a
 * position, keeping the raw JSON in JsonModel. LocationList sorts these by position, and
 * getImageId derives a short id from the image URL.
 */
package io.aida.carrot.faq;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONObject;

public class Location extends JsonModel {

    private final String identity;
    private final String title;
    private final String description;
    private final String imageUrl;
    /**
     * Double, so a missing coordinate can stay null. The getters return it unchanged, without a
     * 0.0 default.
     */
    private final Double latitude;
    private final Double longitude;
    private final int position;

    public Location(JSONObject jo) {
        super(jo.toString());
        identity = JsonHelper.getString(jo, "identity");
        title = JsonHelper.getString(jo, "title");
        description = JsonHelper.getString(jo, "description");
        imageUrl = JsonHelper.getString(jo, "image_url");
        latitude = JsonHelper.getDouble(jo, "latitude");
        longitude = JsonHelper.getDouble(jo, "longitude");
        position = JsonHelper.getInteger(jo, "position");
    }

    public String getIdentity() {
        return identity;
    }

    public boolean hasIdentity(String other) {
        // Compares with equals called on identity, so the argument may be null but identity must
        // be set.
        return identity.equals(other);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPosition() {
        return position;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Text after the last '/' in imageUrl, up to the last '?' if there is one.
     */
    public String getImageId() {
        // ".../maps/hall.jpg?v=4" gives "hall.jpg". With no '/' in the URL, lastIndexOf returns -1
        // and substring starts at 0, so the whole URL is kept minus any query.
        return imageUrl != null ? imageUrl.substring(imageUrl.lastIndexOf('/')+1).replaceFirst("\\?[^?]*$", "") : null;
    }
}
