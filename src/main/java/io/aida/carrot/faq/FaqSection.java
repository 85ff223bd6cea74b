/*
 * FAQ section parsed from a JSON object. Identity, title and position are read, then each object
 * in the faq_items array becomes a FaqItem. The items are sorted by position once, in the
 * constructor, so getItems returns them ordered.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.Collections;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class FaqSection extends JsonModel
{
    private final String        identity;
    private final String        title;
    private final int           position;
    private final ArrayList<FaqItem> items;

    public FaqSection (final JSONObject json) {
        super (json.toString ());
        this.identity = JsonHelper.getString (json, "identity");
        this.title = JsonHelper.getString (json, "title");
        this.position = JsonHelper.getInteger (json, "position");
        this.items = new ArrayList<> ();

        JSONArray jsonItems = JsonHelper.getJSONArray (json, "faq_items");

        for (int i = 0; i < jsonItems.length (); ++i) {
            JSONObject jsonItem = JsonHelper.getJSONObject (jsonItems, i);
            this.items.add (new FaqItem (jsonItem));
        }

        // Collections.sort is stable, so items with equal positions keep their order from the JSON
        // array.
        Collections.sort (this.items, new FaqItemComparator (this));
    }

    public String getIdentity () { return identity; }
    public String getTitle () { return title; }
    public int    getPosition () { return position; }

    /**
     * Returns the live list, so changes made by a caller alter this section and can undo the
     * ordering.
     */
    public ArrayList<FaqItem> getItems () { return items; }

    /**
     * Exact, case-sensitive match against the identity read from JSON.
     */
    public boolean hasIdentity (final String identity) {
        return this.identity.equals (identity);
    }
}
