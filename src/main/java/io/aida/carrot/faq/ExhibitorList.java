/*
 * Holds exhibitors sorted by the first letter of their name, together with the distinct initials
 * in that order, which getInitialIndex turns into a section number. Every public constructor sorts
 * the list and rebuilds the initials. Search and filter results are gathered in an unsorted
 * scratch list from the private constructor, then wrapped in a public one so they are sorted too.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.aida.carrot.util.JsonHelper;

public class ExhibitorList extends ArrayList<Exhibitor> {
    private ArrayList<String> initials;

    private ExhibitorList() {

    }

    public ExhibitorList(JSONArray json) {
        for (int i = 0; i < json.length(); i++) {
            JSONObject jobj = JsonHelper.getJSONObject(json, i);
            try {
                // Entries whose Exhibitor constructor throws JSONException are skipped, so the
                // list can be shorter than the array.
                add(new Exhibitor(jobj));
            } catch (JSONException ex) {
                //Can't read. Ignore.
            }
        }
        buildInitials();
    }

    private void buildInitials() {
        // Collections.sort is stable and the comparator looks only at first letters, so exhibitors
        // sharing an initial keep their input order.
        Collections.sort(this, new ExhibitorNameComparator(this));
        initials = new ArrayList<>();
        for (Exhibitor exhibitor : this) {
            if (!initials.contains(exhibitor.getInitial())) {
                initials.add(exhibitor.getInitial());
            }
        }
    }

    public ExhibitorList(ExhibitorList list) {
        addAll(list);
        buildInitials();
    }

    public ExhibitorList(List<Exhibitor> exhibitors) {
        addAll(exhibitors);
        buildInitials();
    }

    /**
     * Returns the section of the exhibitor at position; for example, with initials [A, C, F], an
     * exhibitor named "Cobalt" gives 1.
     */
    public long getInitialIndex(int position) {
        Exhibitor ex = get(position);
        return initials.indexOf(ex.getInitial());
    }

    public ExhibitorList searchByName(String search) {
        ExhibitorList filtered = new ExhibitorList();
        for (Exhibitor exh : this) {
            // Matches a case-insensitive substring; an empty search keeps every exhibitor.
            if (exh.getName().toLowerCase().contains(search.toLowerCase())) {
                filtered.add(exh);
            }
        }
        return new ExhibitorList(filtered);
    }

    public ExhibitorList copy() {
        return new ExhibitorList(this);
    }

    public List<String> getTags() {
        //Get distinct tags
        HashSet<String> uniqueTags = new HashSet<>();
        for (Exhibitor exhibitor : this) {
            uniqueTags.addAll(exhibitor.getTagList());
        }

        ArrayList<String> tags = new ArrayList<>();
        tags.addAll(uniqueTags);
        //sort alphabetically
        Collections.sort(tags);
        // "All" is always placed first, ahead of the alphabetically sorted distinct tags.
        tags.add(0, "All");
        return tags;
    }

    public ExhibitorList filterByTag(String tag) {
        // A null, empty or "All" tag returns this same list, not a copy.
        if (tag != null && !tag.isEmpty() && !tag.equals("All")) {
            ExhibitorList filtered = new ExhibitorList();
            for (Exhibitor exhibitor : this) {
                if (exhibitor.hasTag(tag)) {
                    filtered.add(exhibitor);
                }
            }
            return new ExhibitorList(filtered);
        } else {
            return this;
        }
    }
}
