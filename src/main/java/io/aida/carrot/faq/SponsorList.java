/*
 * List of sponsors kept sorted by ascending priority, with a list of distinct categories in
 * first-seen order. Both public constructors and refill finish with sortAndIndex, so categories
 * reflects the contents they load. search and copy return new lists built the same way.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SponsorList extends ArrayList<Sponsor> {

    /**
     * The private constructor leaves this unset. search therefore passes its result through the
     * copying constructor, so the list it returns has categories filled.
     */
    private List<String> categories;

    private SponsorList() {

    }

    public SponsorList(JSONArray ja) {
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = JsonHelper.getJSONObject(ja, i);
            add(new Sponsor(jo));
        }

        sortAndIndex();
    }

    public SponsorList(SponsorList from) {
        addAll(from);

        sortAndIndex();
    }

    public void refill(SponsorList from) {
        clear();
        addAll(from);

        sortAndIndex();
    }

    private void sortAndIndex() {
        // Sorting comes first so that categories are recorded in priority order. Sponsors (1,
        // Gold), (2, Silver), (3, Gold) give categories [Gold, Silver].
        Collections.sort(this, new SponsorComparator(this));

        categories = new ArrayList<String>();
        for (Sponsor sponsor : this) {
            if (!categories.contains(sponsor.getCategory())) {
                categories.add(sponsor.getCategory());
            }
        }
    }

    /**
     * Returns the position in categories of the sponsor's category at that list position, such as
     * 1 for the Silver sponsor in the example above. An out-of-range position throws from get.
     */
    public long getCategoryIndex(int position) {
        Sponsor sponsor = get(position);
        return categories.indexOf(sponsor.getCategory());
    }

    public SponsorList search(String query) {
        SponsorList sponsors = new SponsorList();
        for (Sponsor sponsor : this) {
            // Case-insensitive substring match on category first, then on name. The else-if adds a
            // sponsor only once even when both match.
            if (sponsor.getCategory().toLowerCase().contains(query.toLowerCase())) {
                sponsors.add(sponsor);
            }
            else if (sponsor.getName().toLowerCase().contains(query.toLowerCase())) {
                sponsors.add(sponsor);
            }
        }

        return new SponsorList(sponsors);
    }

    public SponsorList copy() {
        return new SponsorList(this);
    }

}
