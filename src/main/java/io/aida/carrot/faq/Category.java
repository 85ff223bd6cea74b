/*
 * Wraps a category JSON object, reading identity, name, a flag for showing session details and an
 * image URL. Event uses a category's image name and that flag for display.
 */
package io.aida.carrot.faq;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONObject;

public class Category extends JsonModel {

    private final String identity;

    private final String name;

    private final boolean showSessionDetails;

    private final String imageUrl;

    public Category(JSONObject json) {
        super(json.toString());
        identity = JsonHelper.getString(json, "identity");
        name = JsonHelper.getString(json, "name");
        // Read by Event.isCategoryVisible; when false, events in this category report their
        // details as hidden.
        showSessionDetails = JsonHelper.getBoolean(json, "show_session_details");
        imageUrl = JsonHelper.getString(json, "image_url");
    }

    public String getIdentity() {
        return identity;
    }

    public boolean isShowSessionDetails() {
        return showSessionDetails;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Takes the text after the last '/' up to the last '?' if any, e.g. ".../img/talk.png?v=2" gives
     * "talk.png".
     */
    public String getImageName() {
        return imageUrl != null ? imageUrl.substring(imageUrl.lastIndexOf('/')+1).replaceFirst("\\?[^?]*$", "") : null;
    }

    public boolean matchesIdentity(String categoryIdentity) {
        // Calls equals on the stored identity, so a null argument gives false rather than a match.
        return identity.equals(categoryIdentity);
    }
}
