/*
 * Reads a venue from JSON with name, identity, coordinates and a list of Beacon2 built from its
 * beacons array, and keeps the Edition it belongs to. Event picks its location by matching a
 * venue's identity, and hasBeacon reports whether any listed beacon matches a given uuid, major
 * and minor.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class Venue extends JsonModel {


    private final Edition schedule;

    private final String name;

    private final String identity;

    private final Double latitude;

    private final Double longitude;

    private final List<Beacon2> beacons;

    /**
     * construct an item from json;
     * @param json
     */
    public Venue(JSONObject json, Edition schedule) {
        super(json.toString());
        this.schedule = schedule;

        name = JsonHelper.getString(json, "name");
        identity = JsonHelper.getString(json, "identity");
        latitude = JsonHelper.getDouble(json, "latitude");
        longitude = JsonHelper.getDouble(json, "longitude");
        beacons = new ArrayList<Beacon2>();


        // Beacons keep the order of the JSON array, one Beacon2 per element.
        JSONArray beacons = JsonHelper.getJSONArray(json, "beacons");
        for(int i = 0; i < beacons.length(); i++) {
            JSONObject beaconJson = JsonHelper.getJSONObject(beacons, i);
            this.beacons.add(new Beacon2(beaconJson));
        }
    }

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }

    public boolean hasBeacon(String uuid, int major, int minor) {
        // Stops at the first beacon that matches; with an empty beacon list the result is false.
        boolean found = false;
        for(Beacon2 beacon : beacons) {
            if(beacon.matches(uuid, major, minor)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }
}
