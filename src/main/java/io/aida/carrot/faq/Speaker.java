/*
 * Parses a speaker's profile from JSON and keeps a reference to the Edition it belongs to. The
 * profile holds identity, name parts, avatar URL, social handles, contact details, company and
 * bio. Display helpers derive a full name and a short avatar id from these fields.
 */
package io.aida.carrot.faq;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONObject;

public class Speaker extends JsonModel {

    private final Edition edition;
    private final String identity;
    private final String firstName;
    private final String middleName;
    private final String lastName;
    private final String avatarUrl;
    private final String twitter;
    private final String linkedIn;
    private final String email;
    private final String phone;
    private final String company;
    private final String bio;

    public Speaker(JSONObject jo, Edition edition) {
        super(jo.toString());
        this.edition = edition;
        identity = JsonHelper.getString(jo, "identity");

        // Each value is stored exactly as JsonHelper returns it. There is no null-to-empty step
        // here, unlike most fields of Attendee.
        firstName = JsonHelper.getString(jo, "first_name");
        middleName = JsonHelper.getString(jo, "middle_name");
        lastName = JsonHelper.getString(jo, "last_name");
        avatarUrl = JsonHelper.getString(jo, "avatar_url");
        twitter = JsonHelper.getString(jo, "twitter");
        linkedIn = JsonHelper.getString(jo, "linked_in");
        email = JsonHelper.getString(jo, "email");
        phone = JsonHelper.getString(jo, "phone");
        company = JsonHelper.getString(jo, "company");
        bio = JsonHelper.getString(jo, "bio");

    }

    public String getIdentity() {
        return identity;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCompany() {
        return company;
    }

    public String getBio() {
        return bio;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    // File name between the last '/' and the query string of the avatar URL.
    public String getAvatarId() {
        // Up to the last '?' if there is one. For example, ".../img/abc.png?v=2" gives "abc.png".
        return avatarUrl != null ? avatarUrl.substring(avatarUrl.lastIndexOf('/')+1).replaceFirst("\\?[^?]*$", "") : null;
    }

    public String getFullName() {
        // middleName is left out. A null or empty lastName gives firstName alone with no trailing
        // space: "Ann" with "" gives "Ann", and "Ann" with "Lee" gives "Ann Lee".
        return (lastName == null || lastName.isEmpty()) ?
                firstName : firstName + " " + lastName;
    }

    @Override
    public String toString() {
        // Lists every text field except avatarUrl, and leaves out the edition.
        return "Speaker{" +
                "identity='" + identity + '\'' +
                ", firstName='" + firstName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", twitter='" + twitter + '\'' +
                ", linkedIn='" + linkedIn + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone  + '\'' +
                ", company='" + company + '\'' +
                ", bio='" + bio + '\'' +
                '}';
    }
}
