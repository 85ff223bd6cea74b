/*
 * Single FAQ entry built from a JSON object. The raw JSON text is passed to JsonModel, and the
 * description, title and position keys are read into fields; position sets the order in which
 * FaqSection sorts its items.
 */
package io.aida.carrot.faq;

import org.json.JSONObject;

import io.aida.carrot.util.JsonHelper;

public class FaqItem extends JsonModel
{
    private final String        description;
    private final String        title;
    private final int           position;

    public FaqItem (final JSONObject json) {
        super (json.toString ());
        this.description = JsonHelper.getString (json, "description");
        this.title = JsonHelper.getString (json, "title");
        this.position = JsonHelper.getInteger (json, "position");
    }

    public String getTitle () { return this.title; }
    public String getDescription () { return this.description; }
    public int getPosition () { return this.position; }
}
