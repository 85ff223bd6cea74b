/*
 * A poll choice holding an option id and its text, read from a JSON object whose raw string also
 * drives equality through JsonModel.
 */
package io.aida.carrot.faq;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONObject;

public class PollOption extends JsonModel {

    private final int id;
    private final String text;

    public PollOption(JSONObject json) {
        super(json.toString());
        this.id = JsonHelper.getInteger(json, "id");
        this.text = JsonHelper.getString(json, "text");
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
