/*
 * Serializable contact read from a JSON object, keeping name and phone as given while title and
 * email turn from null into empty strings. Contacts sort by name ignoring case through compareTo.
 */
package io.aida.carrot.faq;

import java.io.Serializable;

import io.aida.carrot.util.JsonHelper;
import io.aida.carrot.util.StringUtils;
import org.json.JSONObject;

public class Contact implements Serializable, Comparable {

    private String name;

    private String phone;

    private String title;

    private String email;

    public Contact(JSONObject json) {
        this.name = JsonHelper.getString(json, "name");
        this.phone = JsonHelper.getString(json, "phone");
        this.title = StringUtils.nullToEmpty(JsonHelper.getString(json, "title"));
        this.email = StringUtils.nullToEmpty(JsonHelper.getString(json, "email"));
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public int compareByName(Contact another) {
       // Lowercases both names first, so "alice" and "Alice" compare as 0 and "Bob" sorts after
       // "alice".
       return name.toLowerCase().compareTo(another.getName().toLowerCase());
    }

    @Override
    public int compareTo(Object another) {
        // The raw Comparable takes any Object, so comparing with a non-Contact throws
        // ClassCastException.
        return compareByName((Contact) another);
    }
}
