/*
 * Keeps locally entered contacts in the SQLite "contacts" table, using the database handle
 * inherited from BaseRepository. Every write trims each field, capitalizes the first letter of
 * both names and sets dirty to 1. Reads turn each row into an Attendee2 through readContact, which
 * depends on the order of the columns array. getDirtyContacts returns the rows still flagged
 * dirty, and markClean resets that flag for one contact. saveContact treats the mobile number as
 * the contact's key, in line with the UNIQUE constraint on mobile in the schema.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import io.aida.carrot.faq.Attendee2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ContactsRepository extends BaseRepository {

    /**
     * readContact reads by position, so this order is fixed: index 0 is id, index 12 is edition_id
     * and index 13 is dirty. Inserting or reordering a name here shifts every cursor.getX call in
     * readContact.
     */
    private static final String[] columns = new String[]{
            "id",
            "first_name",
            "last_name",
            "designation",
            "company_name",
            "website",
            "mobile",
            "email",
            "twitter",
            "linked_in",
            "notes",
            "identity",
            "edition_id",
            "dirty"
    };

    public ContactsRepository(Context context) {
        super(context);
    }

    /**
     * Works as an upsert keyed on the trimmed mobile: an existing row with that number is
     * overwritten, otherwise a new row is inserted. Returns 1 for an update and 0 for an insert.
     * Every String argument must be non-null, because each one is trimmed.
     */
    public int saveContact(String firstName, String lastName, String designation, String companyName, String website, String mobile, String email, String twitter, String linkedin, String notes, int editionId) {

        ContentValues values = new ContentValues();

        values.put("first_name", capitalize(firstName.trim()));
        values.put("last_name", capitalize(lastName.trim()));
        values.put("designation", designation.trim());
        values.put("company_name", companyName.trim());
        values.put("website", website.trim());
        values.put("mobile", mobile.trim());
        values.put("email", email.trim());
        values.put("twitter", twitter.trim());
        values.put("linked_in", linkedin.trim());
        values.put("notes", notes.trim());
        values.put("edition_id", editionId);
        values.put("dirty", 1);

        // The trimmed value is what gets stored, so it is also what is compared: " 555" matches a
        // stored "555".
        boolean isContactUpdate = hasMobile(mobile.trim());

        if (isContactUpdate) {
            database.update("contacts", values, "mobile=?", new String[]{mobile.trim()});
        } else {
            // A new UUID identity is set only on insert, which satisfies the NOT NULL identity
            // column. An update through the branch above keeps the row's existing identity.
            values.put("identity", UUID.randomUUID().toString());
            database.insert("contacts", null, values);
        }

        return isContactUpdate ? 1 : 0;
    }

    /**
     * Unlike saveContact, this matches the row by its primary key id, so the mobile number itself
     * can be changed. identity is never touched, and the row is flagged dirty again.
     */
    public void updateContact(String id, String firstName, String lastName, String designation, String companyName, String website, String mobile, String email, String twitter, String linkedin, String notes, int editionId) {

        ContentValues values = new ContentValues();

        values.put("first_name", capitalize(firstName.trim()));
        values.put("last_name", capitalize(lastName.trim()));
        values.put("designation", designation.trim());
        values.put("company_name", companyName.trim());
        values.put("website", website.trim());
        values.put("mobile", mobile.trim());
        values.put("email", email.trim());
        values.put("twitter", twitter.trim());
        values.put("linked_in", linkedin.trim());
        values.put("notes", notes.trim());
        values.put("edition_id", editionId);
        values.put("dirty", 1);

        database.update("contacts", values, "id=?", new String[]{id});
    }

    public Attendee2 getContactById(String id) {

        Attendee2 contact = null;

        // SQLite column names are case-insensitive, so "ID" matches the id column. The method
        // returns null when no row matches.
        Cursor cursor = database.query("contacts", columns, "ID=?", new String[]{id}, null, null, null);

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            contact = readContact(cursor);
        }

        cursor.close();

        return contact;
    }

    /**
     * Only the first character is upper-cased and the rest is left as is: "john" becomes "John"
     * and "mcDonald" becomes "McDonald". An empty string is returned unchanged, which avoids
     * substring failing on it.
     */
    private String capitalize(String str) {

        if (str.length() != 0)
            return str.substring(0, 1).toUpperCase() + str.substring(1);

        return str;
    }

    public List<Attendee2> getAllContacts() {
        // Rows come back ordered by first_name. When the table is empty the loop is skipped and an
        // empty list is returned.
        Cursor cursor = database.query("contacts", columns, null, null, null, null, "first_name");

        List<Attendee2> contacts = new ArrayList<Attendee2>();

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                contacts.add(readContact(cursor));

                cursor.moveToNext();
            }
        }

        cursor.close();

        return contacts;
    }

    public List<Attendee2> getDirtyContacts() {
        // "DIRTY=1" matches the rows written by saveContact or updateContact and not yet passed to
        // markClean.
        Cursor cursor = database.query("contacts", columns, "DIRTY=1", null, null, null, null);

        List<Attendee2> contacts = new ArrayList<Attendee2>();

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                contacts.add(readContact(cursor));

                cursor.moveToNext();
            }
        }

        cursor.close();

        return contacts;
    }

    /**
     * The cursor must already sit on a row. The getInt calls for indexes 12 and 13 read edition_id
     * and the dirty flag.
     */
    private Attendee2 readContact(Cursor cursor) {
        return new Attendee2(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getInt(12), cursor.getInt(13));
    }

    /**
     * Exact string match on mobile. Callers pass the trimmed value so that it lines up with what
     * was stored.
     */
    private boolean hasMobile(String mobile) {
        String query = "Select * from contacts where mobile=?";
        Cursor cursor = database.rawQuery(query, new String[]{mobile});

        boolean hasMobile = cursor.getCount() > 0;

        cursor.close();

        return hasMobile;
    }

    /**
     * Changes only the dirty flag. The row is matched on id using the value returned by
     * contact.getFullId().
     */
    public void markClean(Attendee2 contact) {

        ContentValues values = new ContentValues();

        values.put("dirty", 0);

        database.update("contacts", values, "id=" + contact.getFullId(), null);
    }
}
