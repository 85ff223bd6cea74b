/*
 * Holds a rating and feedback text for one item. The item id and identity are supplied by the
 * caller, and the rest is read from JSON.
 */
package io.aida.carrot.faq;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONObject;

public class SessionFeedback extends JsonModel {

    private final Integer itemId;
    private final String identity;
    private final Double rating;
    private final String feedback;

    public SessionFeedback(int itemId, String identity, JSONObject jo) {
        super(jo.toString());
        this.itemId = itemId;
        this.identity = identity;
        // Kept as Double so a missing rating stays null in the field. getRating reports it as 0.0.
        rating = JsonHelper.getDouble(jo, "rating");
        feedback = JsonHelper.getString(jo, "feedback");
    }

    public String getIdentity() {
        return identity;
    }

    public Double getRating() {
        return rating == null ? 0.0 : rating;
    }

    public String getFeedback() {
        return feedback;
    }

}
