/*
 * Represents one exhibitor, kept both as a JSONObject copy of its source data and as typed fields
 * read from it. Tags arrive as one comma-separated string and are split on demand for filtering.
 * The map area starts as null and is attached later through setMap.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.aida.carrot.util.JsonHelper;

public class Exhibitor extends JSONObject {
    private MapArea map; // Can be null
    private final String identity;
    private final String name;
    private final String phone;
    private final String email;
    private final String web;
    private final String description;
    private final String from;
    private final String floor;
    private final Integer position;
    private final String stall;
    private final String tags;
    private final String contactName;
    private final String logoUrl;

    /**
     * super re-parses the source text, so this object is a separate JSONObject holding the same
     * keys. A JSONException from that parse propagates to the caller.
     */
    public Exhibitor(JSONObject json) throws JSONException {
        super(json.toString());
        this.identity = JsonHelper.getString(json, "identity");
        this.name = JsonHelper.getString(json, "name");
        this.phone = JsonHelper.getString(json, "phone");
        this.email = JsonHelper.getString(json, "email");
        this.web = JsonHelper.getString(json, "web");
        this.description = JsonHelper.getString(json, "description");
        this.from = JsonHelper.getString(json, "from");
        this.floor = JsonHelper.getString(json, "floor");
        this.position = JsonHelper.getInteger(json, "position");
        this.stall = JsonHelper.getString(json, "stall");
        this.tags = JsonHelper.getString(json, "tags");
        this.contactName = JsonHelper.getString(json, "contact_name");
        this.logoUrl = JsonHelper.getString(json, "logo_url");
    }

    public String getName() {
        return name;
    }

    public String getStall() {
        return stall;
    }

    public String getFloor() {
        return floor;
    }

    /**
     * Requires a non-empty name; for example, "acme" gives "A".
     */
    public String getInitial() {
        //first letter always in upper case
        return name.substring(0, 1).toUpperCase();
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getFrom() {
        return from;
    }

    public String getIdentity() {
        return identity;
    }

    public String getTagsText() {
        return tags;
    }

    /**
     * Splits on commas and trims each part, so "food, drink ,tech" gives [food, drink, tech]. An
     * empty string gives one empty tag, and a null string gives an empty list. A fresh list is
     * built on each call.
     */
    public List<String> getTagList() {
        if (tags == null) {
            return new ArrayList<>();
        } else {
            List<String> parts = Arrays.asList(tags.split(","));
            ArrayList<String> tags = new ArrayList<>();
            for (String s : parts) {
                tags.add(s.trim());
            }
            return tags;
        }
    }

    public String getDescription() {
        return description;
    }

    public MapArea getMap() {
        return map;
    }

    /**
     * Compares this exhibitor's identity with equals, so a null argument gives false.
     */
    public boolean hasIdentity(String identity) {
        return this.identity.equals(identity);
    }

    /**
     * Needs an exact, case-sensitive match against the trimmed tags; the tag list is rebuilt on
     * each call.
     */
    public boolean hasTag(String tag) {
        return getTagList().contains(tag);
    }

    public void setMap(MapArea map) {
        this.map = map;
    }
}
