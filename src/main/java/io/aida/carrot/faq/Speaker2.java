/*
 * Reads a person's profile from JSON: id, name parts, designation, company, photo and a tag set.
 * Only the full name is derived; the other getters return stored values.
 */
package io.aida.carrot.faq;

import java.io.Serializable;

import org.json.JSONObject;

import io.aida.carrot.util.JsonHelper;

/**
 * Describes a person (actor) of some role.
 */
public class Speaker2 implements Taggable, Serializable {
    private int id;
    private String salutation;
    private String firstName;
    private String lastName;
    private String designation;
    private String company;
    private String photo;
    private final TagSet tags;

    public Speaker2(JSONObject json) {
        id = JsonHelper.getInteger(json, "id");
        salutation = JsonHelper.getString(json, "salutation");
        firstName = JsonHelper.getString(json, "first_name");
        lastName = JsonHelper.getString(json, "last_name");
        designation = JsonHelper.getString(json, "designation");
        company = JsonHelper.getString(json, "company");
        photo = JsonHelper.getString(json, "photo");
        // The tags text is handed to TagSet as it is, including when it is null.
        tags = new TagSet(JsonHelper.getString(json, "tags"));
    }

    public int getId() {
        return id;
    }

    @Override public TagSet getTags() {
        return tags;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompany() {
        return company;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * With a last name, joins first and last and trims, so "Ana" and "" give "Ana". Without one,
     * returns the first name trimmed, which then must not be null.
     */
    public String getFullName() {
        return lastName!=null?(firstName + " " + lastName).trim():firstName.trim();
    }
}
