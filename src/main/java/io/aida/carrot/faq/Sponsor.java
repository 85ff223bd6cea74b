/*
 * Parses a sponsor from JSON into identity, priority, name, contact details, category, website,
 * logo URL and description, keeping the raw JSON in JsonModel. SponsorList sorts sponsors by
 * priority and groups them by category, so those two fields drive ordering and grouping.
 */
package io.aida.carrot.faq;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONObject;

public class Sponsor extends JsonModel {

    private final String identity;
    /**
     * A boxed Integer that getPriority unboxes to int.
     */
    private final Integer priority;
    private final String name;
    private final String email;
    private final String category;
    private final String web;
    private final String logoUrl;
    private final String phone;
    private final String description;

    public Sponsor(JSONObject jo) {
        super(jo.toString());
        identity = JsonHelper.getString(jo, "identity");
        priority = JsonHelper.getInteger(jo, "priority");
        name = JsonHelper.getString(jo, "name");
        email = JsonHelper.getString(jo, "email");
        // A missing category becomes "". SponsorList can then call toLowerCase on it, and sponsors
        // without a category are grouped under one empty category.
        category = JsonHelper.getString(jo, "category") == null ? "" : JsonHelper.getString(jo, "category");
        web = JsonHelper.getString(jo, "web");
        logoUrl = JsonHelper.getString(jo, "logo_url");
        phone = JsonHelper.getString(jo, "phone");
        description = JsonHelper.getString(jo, "description");
    }

    public String getIdentity() {
        return identity;
    }

    public int getPriority() {
        return priority;
    }

    public String getCategory() {
        return category;
    }

    public String getWeb() {
        return web;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Text after the last '/' in logoUrl, up to the last '?' if any: ".../logo/x.png?s=1" gives
     * "x.png".
     */
    public String getLogoId() {
        // With no '/' in logoUrl, lastIndexOf gives -1, so the whole URL is kept minus any query
        // string.
        return logoUrl != null ? logoUrl.substring(logoUrl.lastIndexOf('/')+1).replaceFirst("\\?[^?]*$", "") : null;
    }

    @Override
    public String toString() {
        // Priority is quoted like the strings, for example priority='2'.
        return "Sponsor{" +
                "identity='" + identity + '\'' +
                ", priority='" + priority + '\'' +
                ", name='" + name + '\'' +
                ", category='" + category + '\'' +
                ", web='" + web + '\'' +
                '}';
    }

    public String getEmail() {
        return email;
    }

}
