/*
 * Holds one attendee's contact details, set once through the constructor, and turns them into a
 * JSON object for sending. toString and getFullId show the numeric id as text, while toJson writes
 * the profile fields under snake_case keys. Only twitter, linkedIn, notes, identity and dirty are
 * final, but no other field has a setter either.
 */
package io.aida.carrot.faq;

import org.json.JSONObject;

public class Attendee2 {
    private int id;
    private String firstName;
    private String lastName;
    private String designation;
    private String company;
    private String website;
    private String email;
    private String mobile;
    private final String twitter;
    private final String linkedIn;
    private final String notes;
    private final String identity;
    private final int dirty;
    private int editionId;


    /**
     * The parameter order differs from the field order: mobile comes before email, and editionId
     * comes before dirty.
     */
    public Attendee2(int id, String firstName, String lastName,
                     String designation, String company, String website,
                     String mobile, String email, String twitter,
                     String linkedIn, String notes, String identity,
                     int editionId, int dirty) {
        // Each argument is stored in the field of the same name. Callers must pass mobile before
        // email and editionId before dirty. Swapping the two strings still compiles and puts each
        // value in the other field.
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.designation = designation;
        this.company = company;
        this.website = website;
        this.email = email;
        this.mobile = mobile;
        this.twitter = twitter;
        this.linkedIn = linkedIn;
        this.notes = notes;
        this.identity = identity;
        this.dirty = dirty;
        this.editionId = editionId;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getLinkedIn() {
        return linkedIn;
    }

    public String getNotes() {
        return notes;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public int getEditionId() {
        return editionId;
    }

    /**
     * Returns the numeric id as text; for example, id 42 gives "42".
     */
    public String getFullId() {
        return String.valueOf(id);
    }

    public String getIdentity() {
        return identity;
    }

    @Override public String toString() {
        return getFullId() + " " + firstName + " " + lastName;
    }

    /**
     * Writes twelve fields and leaves out id and dirty. org.json drops a key whose value is null,
     * so a null field does not appear. If any put throws, the half-filled object is discarded and
     * an empty JSONObject is returned, so callers never get null.
     */
    public JSONObject toJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("first_name", firstName);
            json.put("last_name", lastName);
            json.put("company_name", company);
            json.put("designation", designation);
            json.put("email", email);
            json.put("mobile", mobile);
            json.put("twitter", twitter);
            json.put("linked_in", linkedIn);
            json.put("website", website);
            json.put("notes", notes);
            json.put("identity", identity);
            json.put("edition_id", editionId);
        } catch (Exception ex) {
            json = new JSONObject();
        }
        return json;
    }
}
