/*
 * Defines the CREATE TABLE statements, grouped into the ordered migration steps that
 * DatabaseHelper runs through execSQL. Most tables keep a server JSON document in a value column,
 * keyed by edition_id or by an external id such as delegate_id or item_id. Tables with a dirty
 * column track rows changed on the device. A UNIQUE constraint on a key column is what makes the
 * repositories' check-then-update-or-insert logic find at most one row.
 */
package io.aida.carrot.data;

import java.util.List;

import static java.util.Arrays.asList;

public class DatabaseSchema {

    /**
     * Step 0, run only on a fresh database, creates seven base tables. contacts.mobile is UNIQUE,
     * which matches ContactsRepository keying saveContact on mobile, and identity is NOT NULL, so
     * every insert must supply one. events.event_id and editions.edition_id are UNIQUE.
     * notifications has no UNIQUE column, so one row per edition is kept only by
     * NotificationsRepository checking for an existing row before it writes.
     */
    private static List<String> contactsSchema = asList("CREATE TABLE contacts (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "identity TEXT NOT NULL," +
                    "first_name TEXT NOT NULL, " +
                    "last_name TEXT NOT NULL, " +
                    "designation TEXT  NULL, " +
                    "company_name TEXT NULL, " +
                    "website TEXT  NULL, " +
                    "twitter TEXT  NULL, " +
                    "linked_in TEXT  NULL, " +
                    "notes TEXT  NULL, " +
                    "mobile TEXT NOT NULL UNIQUE, " +
                    "dirty INTEGER NOT NULL," +
                    "edition_id INTEGER NOT NULL," +
                    "email TEXT  NULL)",
            "CREATE TABLE attendees (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "identity TEXT NOT NULL UNIQUE, " +
                    "first_name TEXT NOT NULL, " +
                    "last_name TEXT NOT NULL, " +
                    "mobile TEXT NOT NULL UNIQUE, " +
                    "email TEXT  NULL, " +
                    "authentication_token TEXT  NULL, " +
                    "designation TEXT  NULL, " +
                    "company_name TEXT NULL, " +
                    "fb_email TEXT NULL, " +
                    "fb_first_name TEXT NULL, " +
                    "fb_middle_name TEXT NULL, " +
                    "fb_last_name TEXT NULL, " +
                    "fb_id TEXT NULL, " +
                    "tags TEXT  NULL, " +
                    "website TEXT  NULL)",
            "CREATE TABLE events (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "value TEXT NOT NULL," +
                    "event_id INTEGER NOT NULL UNIQUE)",
            "CREATE TABLE editions (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "version INTEGER NOT NULL," +
                    "value TEXT NOT NULL," +
                    "edition_id INTEGER NOT NULL UNIQUE)",
            "CREATE TABLE topics (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "item_id TEXT NOT NULL UNIQUE," +
                    "edition_id INTEGER NOT NULL," +
                    "value TEXT NOT NULL)",
            "CREATE TABLE notifications (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "edition_id INTEGER NOT NULL," +
                    "value TEXT NOT NULL)",
            "CREATE TABLE tweets (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "edition_id INTEGER NOT NULL," +
                    "value TEXT NOT NULL)");

    /**
     * Step 1 adds ratings: one row per item_id, with a dirty flag for local changes.
     */
    private static List<String> ratingsSchema = asList("CREATE TABLE ratings (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "edition_id INTEGER NOT NULL," +
            "item_id TEXT NOT NULL UNIQUE," +
            "dirty INTEGER NOT NULL," +
            "value TEXT NOT NULL)");

    /**
     * Step 2 adds attendee_locations, one row per location_id, also with a dirty flag.
     */
    private static List<String> attendeeLocationsSchema = asList("CREATE TABLE attendee_locations (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "edition_id INTEGER NOT NULL," +
            "location_id TEXT NOT NULL UNIQUE," +
            "dirty INTEGER NOT NULL," +
            "value TEXT NOT NULL)");

    /**
     * Step 3 adds polls and poll_answers. poll_id is not unique, so several answer rows can exist
     * for one poll.
     */
    private static List<String> pollsSchema = asList("CREATE TABLE polls (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "edition_id INTEGER NOT NULL," +
                    "value TEXT NOT NULL)",
            "CREATE TABLE poll_answers (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "edition_id INTEGER NOT NULL," +
                    "poll_id INTEGER NOT NULL," +
                    "dirty INTEGER NOT NULL," +
                    "value TEXT NOT NULL)");

    /**
     * Step 4 adds three tables. rsvps allows one status per edition, through the UNIQUE
     * edition_id. quizzes holds one row per quiz_id. quiz_answers holds one row per quiz_id, with
     * a completion flag and a start_time.
     */
    private static List<String> rsvpsSchema = asList("CREATE TABLE rsvps (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "edition_id INTEGER NOT NULL UNIQUE," +
                    "dirty INTEGER NOT NULL," +
                    "status TEXT NOT NULL)",
            "CREATE TABLE quizzes (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "quiz_id INTEGER NOT NULL UNIQUE," +
                    "edition_id INTEGER NOT NULL," +
                    "value TEXT NOT NULL)",
            "CREATE TABLE quiz_answers (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "edition_id INTEGER NOT NULL," +
                    "quiz_id INTEGER NOT NULL UNIQUE," +
                    "value TEXT NOT NULL," +
                    "dirty INTEGER NOT NULL," +
                    "is_completed INTEGER NOT NULL," +
                    "start_time DATETIME NOT NULL)");

    /**
     * Step 5 adds posts, delegates and connects. delegates.delegate_id is UNIQUE, matching
     * DelegatesRepository's lookup by that id.
     */
    private static List<String> postsSchema = asList(
            "CREATE TABLE posts (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "edition_id INTEGER NOT NULL," +
                    "value TEXT NOT NULL)",
            "CREATE TABLE delegates (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "edition_id INTEGER NOT NULL," +
                    "delegate_id INTEGER NOT NULL UNIQUE," +
                    "value TEXT NOT NULL)",
            "CREATE TABLE connects (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "value TEXT NOT NULL)");

    /**
     * Step 6 adds connect_messages and a per-connect last_seen timestamp table, both linked to a
     * connect by connect_id.
     */
    private static List<String> connectMessagesSchema = asList(
            "CREATE TABLE connect_messages (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "connect_id INTEGER NOT NULL," +
                    "value TEXT NOT NULL)",
            "CREATE TABLE connect_messages_timestamps (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "connect_id INTEGER NOT NULL," +
                    "last_seen DATETIME NOT NULL)"
    );

    /**
     * Position n takes the database from version n to n+1, so existing entries must not be
     * reordered or edited. An installed database has already run its earlier steps and only runs
     * the positions from its stored version onward.
     */
    public static List<List<String>> allSchemas = asList(
            contactsSchema,
            ratingsSchema,
            attendeeLocationsSchema,
            pollsSchema,
            rsvpsSchema,
            postsSchema, connectMessagesSchema);

}
