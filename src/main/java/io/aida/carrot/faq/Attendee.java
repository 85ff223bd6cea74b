/*
 * Holds one attendee's profile as strings plus a TagSet, and draws a QR code from five of those
 * fields. The short constructor sets only identity and names and leaves every other field at its
 * empty default. The full constructor takes every field plus a tag string. Equality and hash code
 * depend only on identity, so two objects with the same identity but different details count as
 * one in sets and maps.
 */
package io.aida.carrot.faq;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.aida.carrot.util.StringUtils;

import java.util.ArrayList;

public class Attendee {

    /**
     * Each string field starts as an empty string, so the three-argument constructor leaves all
     * fields it does not set empty rather than null.
     */
    private String mobile = "";
    private String identity = "";
    private String firstName = "";
    private String lastName = "";
    private String designation = "";
    private String companyName = "";
    private String website = "";
    private String email = "";
    private String authenticationToken = "";
    private String facebookId = "";
    private String facebookFirstName = "";
    private String facebookMiddleName = "";
    private String facebookLastName = "";
    private String facebookEmail = "";
    private final ArrayList<String> entries = new ArrayList<String>();
    /**
     * Final and set by both constructors: an empty TagSet in the short one, and one built from the
     * tag string in the long one.
     */
    private final TagSet tags;

    /**
     * Applies the nullToEmpty step to the three given fields. Mobile, email, token, Facebook
     * fields and the rest keep their empty defaults.
     */
    public Attendee(String identity, String firstName, String lastName) {
        this.identity = StringUtils.nullToEmpty(identity);
        this.firstName = StringUtils.nullToEmpty(firstName);
        this.lastName = StringUtils.nullToEmpty(lastName);
        tags = new TagSet();
    }

    /**
     * identity, firstName and authenticationToken are stored as given, without the null-to-empty
     * step applied to the other fields. tags is handed to the TagSet.
     */
    public Attendee(String identity, String firstName, String lastName, String designation, String companyName, String website,
                    String mobile, String email, String authenticationToken, String facebookId, String facebookFirstName,
                    String facebookMiddleName, String facebookLastName, String facebookEmail, String tags) {
        this.identity = identity;
        this.firstName = firstName;
        this.lastName = StringUtils.nullToEmpty(lastName);
        this.mobile = StringUtils.nullToEmpty(mobile);
        this.email = StringUtils.nullToEmpty(email);
        this.companyName = StringUtils.nullToEmpty(companyName);
        this.designation = StringUtils.nullToEmpty(designation);
        this.website = StringUtils.nullToEmpty(website);
        this.authenticationToken = authenticationToken;
        this.facebookId = StringUtils.nullToEmpty(facebookId);
        this.facebookFirstName = StringUtils.nullToEmpty(facebookFirstName);
        this.facebookMiddleName = StringUtils.nullToEmpty(facebookMiddleName);
        this.facebookLastName = StringUtils.nullToEmpty(facebookLastName);
        this.facebookEmail = StringUtils.nullToEmpty(facebookEmail);
        this.tags = new TagSet(tags);
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * Builds a QR code whose payload is five pipe-separated fields in a fixed order: first name,
     * last name, company name, mobile and email. For example, "Ann|Lee|Co|123|ann@co.example". An empty field
     * still keeps its separator, so a reader can split on '|' by position.
     */
    public Bitmap generateQrCode(int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap image = null;
        try {
            // With every field empty the payload is "||||", which still has five positions.
            String contents = String.format("%s|%s|%s|%s|%s", firstName, lastName, companyName, mobile, email);
            // The matrix is requested at width by height so the loop below can read it with the
            // same coordinates it writes to the bitmap.
            BitMatrix bmap = writer.encode(
                    contents, BarcodeFormat.QR_CODE, width, height);
            image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    // One setPixel call per pixel: a set module becomes black and anything else
                    // white. A 200 by 200 request makes 40,000 calls.
                    image.setPixel(i, j, bmap.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            // On an encoding failure the caller still gets a bitmap of the requested size, left
            // unpainted, instead of null.
            image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        return image;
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

    public String getCompanyName() {
        return companyName;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public String getFullName() {
        // When lastName is empty the trim drops the trailing space: "Ann" with "" gives "Ann", and
        // "Ann" with "Lee" gives "Ann Lee".
        return lastName != null ? (firstName + " " + lastName).trim() : firstName.trim();
    }

    public TagSet getTags() {
        return tags;
    }

    public String getFirstTag() {
        // Returns the first element that the TagSet's getTags collection yields, or "" when it has
        // none. Which tag counts as first depends on that collection's iteration order.
        return tags.getTags().isEmpty() ? "" : tags.getTags().iterator().next();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Attendee)) return false;

        Attendee attendee = (Attendee) o;

        // Only identity is compared. Names, contact fields and tags play no part, which keeps this
        // consistent with hashCode below.
        if (!identity.equals(attendee.identity)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }
}
