/*
 * Persists attendee profiles in the attendees table and reads them back into Attendee objects.
 * saveAttendee normalises the profile fields, then updates the row found by identity or inserts a
 * new one, replacing any row it conflicts with. findByIdentity queries by identity and maps the
 * first matching row through readAttendees and toAttendee, which read columns by their position in
 * columns.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.aida.carrot.faq.Attendee;

import java.util.ArrayList;
import java.util.List;

public class AttendeeRepository extends BaseRepository {

    /**
     * toAttendee reads by index in this order, so adding or moving a column must be mirrored
     * there; index 0, id, is selected but never read.
     */
    public static final String[] columns = {"id","identity","first_name","last_name","designation","company_name","website","mobile","email","authentication_token","fb_id","fb_first_name","fb_middle_name","fb_last_name","fb_email","tags"};

    public AttendeeRepository(Context context) {
        super(context);
    }

    /**
     * identity and firstName are trimmed with no null check and must be non-null. lastName,
     * designation, companyName, website, email, mobile and authenticationToken fall back to an
     * empty string, while the Facebook fields and tags are stored as given, possibly null.
     */
    public Attendee saveAttendee(String identity,
                                 String firstName,
                                 String lastName,
                                 String designation,
                                 String companyName,
                                 String website,
                                 String mobile,
                                 String email,
                                 String authenticationToken,
                                 String facebookId,
                                 String facebookFirstName,
                                 String facebookMiddleName,
                                 String facebookLastName,
                                 String facebookEmail,
                                 String tags,
                                 boolean anonymous) {

        lastName = lastName == null ? "" : lastName;
        designation = designation == null ? "" : designation;
        companyName = companyName == null ? "" : companyName;
        website = website == null ? "" : website;
        email = email == null ? "" : email;
        mobile = mobile == null ? "" : mobile;
        authenticationToken = authenticationToken == null ? "" : authenticationToken;

        ContentValues values = new ContentValues();
        values.put("identity",identity.trim());
        // Names are trimmed and then only their first character is upper-cased; for example, "
        // anna maria " is stored as "Anna maria".
        values.put("first_name",capitalize(firstName.trim()));
        values.put("last_name",capitalize(lastName.trim()));
        values.put("designation",designation.trim());
        values.put("company_name",companyName.trim());
        values.put("website",website.trim());
        values.put("mobile",mobile.trim());
        values.put("email",email.trim());
        values.put("authentication_token",authenticationToken.trim());
        values.put("fb_id",facebookId);
        values.put("fb_email",facebookEmail);
        values.put("fb_first_name",facebookFirstName);
        values.put("fb_last_name",facebookLastName);
        values.put("fb_middle_name",facebookMiddleName);
        values.put("tags",tags);
        // An anonymous attendee row is stored under the placeholder identity "XXX"
        String attendeeIdentity = anonymous ? "XXX" : identity.trim();
        // The lookup uses attendeeIdentity, while values always carry the trimmed identity
        // argument, so updating the XXX row writes that identity into it, and the insert path
        // stores the given identity too.
        if(existsByIdentity(attendeeIdentity)){
            this.database.update("attendees", values, "identity =?", new String[]{attendeeIdentity});
        }else {
            // mobile is unique and "" for an attendee without one: the new row replaces the old.
            this.database.insertWithOnConflict("attendees", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // The returned object is built from the arguments, not the stored row: names are neither
        // trimmed nor capitalized.
        return new Attendee(identity,
                firstName,
                lastName,
                designation,
                companyName,
                website,
                mobile,
                email,
                authenticationToken,
                facebookId,
                facebookFirstName,
                facebookMiddleName,
                facebookLastName,
                facebookEmail,
                tags
        );
    }

    /**
     * Empty input is returned as is, since substring(0,1) needs at least one character;
     * toUpperCase uses the default locale.
     */
    private String capitalize(String name){
        return name.length() == 0 ? name : name.substring(0,1).toUpperCase() + name.substring(1);
    }

    /**
     * Returns null when no row has this identity; if several do, the first one the query yields is
     * returned.
     */
    public Attendee findByIdentity(String identity) {
        Cursor cursor = database.query("attendees", columns, "identity=?", new String[]{identity}, null, null, null );
        List<Attendee> attendees = readAttendees(cursor);
        return attendees.isEmpty() ? null : attendees.get(0);
    }

    /**
     * Consumes and closes the cursor, so callers must not use it afterwards; an empty cursor gives
     * an empty list.
     */
    private List<Attendee> readAttendees(Cursor cursor) {
        List<Attendee> attendees = new ArrayList<>();
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                Attendee attendee = toAttendee(cursor);
                attendees.add(attendee);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return attendees;
    }

    private Attendee toAttendee(Cursor cursor) {
        return new Attendee(
                cursor.getString(1),//identity
                cursor.getString(2),//first name
                cursor.getString(3),//last name
                cursor.getString(4),//designation
                cursor.getString(5),//company name
                cursor.getString(6),//website
                cursor.getString(7),//mobile
                cursor.getString(8),//email
                cursor.getString(9),//authentication_token
                cursor.getString(10),//fb_id
                cursor.getString(11),//fb_first_name
                cursor.getString(12),//fb_middle_name
                cursor.getString(13),//fb_last_name
                cursor.getString(14),//fb_email
                cursor.getString(15) //tags
        );
    }

    /**
     * Counts all matching rows with a full select; any count above zero means the identity exists.
     */
    private boolean existsByIdentity(String identity) {
        Cursor cursor = database.rawQuery("Select * from attendees where identity=?", new String[]{identity});
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }


}
