/*
 * Parses a venue from JSON with a map image and a set of booth areas. Each area is built as a
 * MapArea from the physical_booths array, using the shared exhibitor list. findBoothAt then tests
 * a point against those areas in array order and returns the exhibitor found there.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Venue2 extends JsonModel {

    private final String identity;
    private final String name;
    private final String imageUrl;
    private final String location;
    private final List<MapArea> booths;

    public Venue2(JSONObject jo, ExhibitorList exhibitors) {
        super(jo.toString());
        identity = JsonHelper.getString(jo, "identity");

        imageUrl = JsonHelper.getString(jo, "image_url");
        name = JsonHelper.getString(jo, "name");
        location = JsonHelper.getString(jo, "location");

        booths = new ArrayList<MapArea>();

        JSONArray jaBooths = JsonHelper.getJSONArray(jo, "physical_booths");
        try {
            for (int i = 0; i < jaBooths.length(); i++) {
                // Each area receives this venue before construction ends. identity, name, imageUrl
                // and location are already set at that point.
                booths.add(new MapArea(jaBooths.getJSONObject(i), this, exhibitors));
            }
        } catch (JSONException e) {
            // A bad booth element ends construction with an unchecked exception rather than being
            // skipped.
            throw new RuntimeException(e);
        }

    }

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Text after the last '/' in imageUrl, up to the last '?' if any: ".../map/v1.png?t=3" gives
     * "v1.png".
     */
    public String getImageId() {
        return imageUrl != null ? imageUrl.substring(imageUrl.lastIndexOf('/')+1).replaceFirst("\\?[^?]*$", "") : null;
    }

    public boolean hasIdentity(String other) {
        return identity.equals(other);
    }

    public Exhibitor findBoothAt(float x, float y) {
        // First match wins, so where areas overlap the one earlier in the JSON array is returned.
        // The method returns null when no area contains the point.
        for (MapArea booth : booths) {
            if (booth.contains(x, y))
                return booth.getExhibitor();
        }

        return null;
    }

}
