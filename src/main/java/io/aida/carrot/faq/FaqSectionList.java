/*
 * List of FAQ sections built from a JSON array, one FaqSection per element, then stably sorted by
 * position so equal positions keep array order; the no-argument constructor yields an empty list.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.Collections;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class FaqSectionList extends ArrayList<FaqSection>
{
    public FaqSectionList () {}

    public FaqSectionList (final JSONArray json) {
        int numItems = json.length ();

        for (int i = 0; i < numItems; ++i) {
            JSONObject jsonItem = JsonHelper.getJSONObject (json, i);
            this.add (new FaqSection (jsonItem));
        }

        Collections.sort (this, new FaqSectionComparator (this));
    }
}
