/*
 * Holds one zone record for an edition and identity: a state string and four Double values named
 * entry, stable, unstable and exit, read from JSON, with the raw JSON passed to JsonModel.
 */
package io.aida.carrot.faq;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONObject;

public class BeaconZone extends JsonModel {

    private final int editionId;
    private final String identity;
    private final String state;
    /**
     * Kept as Double so that a missing value can stay null in the field. Each getter below reports
     * null as 0.0.
     */
    private final Double entry;
    private final Double stable;
    private final Double unstable;
    private final Double exit;

    public BeaconZone(int editionId, String identity, JSONObject jo) {
        super(jo.toString());
        // editionId and identity come from the caller, not from the JSON object.
        this.editionId = editionId;
        this.identity = identity;
        state = JsonHelper.getString(jo, "state");
        entry = JsonHelper.getDouble(jo, "entry");
        stable = JsonHelper.getDouble(jo, "stable");
        unstable = JsonHelper.getDouble(jo, "unstable");
        exit = JsonHelper.getDouble(jo, "exit");
    }

    public Double getEntry() {
        return entry == null ? 0.0 : entry;
    }

    public Double getStable() {
        return stable == null ? 0.0 : stable;
    }

    public Double getUnstable() {
        return unstable == null ? 0.0 : unstable;
    }

    public Double getExit() {
        return exit == null ? 0.0 : exit;
    }

    public String getIdentity() {
        return identity;
    }

    public int getEditionId() {
        return editionId;
    }

    public String getState() {
        return state;
    }
}
