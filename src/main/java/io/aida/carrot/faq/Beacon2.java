/*
 * Parses a beacon record from JSON and keeps the raw JSON in JsonModel. It then tests whether a
 * sighted beacon's uuid, major and minor all match this one.
 */
package io.aida.carrot.faq;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONObject;

public class Beacon2 extends JsonModel {

    private final String name;
    private final String identity;
    private final String uuid;
    private final int major;
    private final int minor;

    public Beacon2(JSONObject jo) {
        super(jo.toString());
        name = JsonHelper.getString(jo, "name");
        identity = JsonHelper.getString(jo, "identity");
        uuid = JsonHelper.getString(jo, "uuid");
        major = JsonHelper.getInteger(jo, "major");
        minor = JsonHelper.getInteger(jo, "minor");
    }

    public boolean matches(String uuid, int major, int minor) {
        // All three values must match. The uuid comparison is case-sensitive, so "ABC" and "abc"
        // differ.
        return (this.uuid.equals(uuid) && this.major == major && this.minor == minor);
    }
}
