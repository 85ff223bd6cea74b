/*
 * Stores announcements as one JSON-array string per edition in the "notifications" table.
 * saveNotifications takes a mixed array, groups it by each object's edition_id, and writes one row
 * per edition; saveNotification writes an already-built array for a single edition. Both replace
 * that edition's entire stored array. Reads parse each stored array into an AnnouncementList and
 * concatenate them. notificationExists decides between update and insert, which keeps one row per
 * edition because the table has no UNIQUE constraint.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.AnnouncementList;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsRepository extends BaseRepository {

    /**
     * readNotifications reads the JSON array from index 2.
     */
    private static final String[] columns = new String[]{
            "id",
            "edition_id",
            "value"
    };

    public NotificationsRepository(Context context) {
        super(context);
    }


    /**
     * Returns an empty AnnouncementList, never null, when the edition has no row.
     */
    public AnnouncementList getNotification(int editionId) {
        String selection = String.format("%s=?", "edition_id");
        String[] selectionArgs = new String[]{String.valueOf(editionId)};

        AnnouncementList notifications;

        Cursor cursor = database.query("notifications", columns, selection, selectionArgs, null, null, null);

        try {

            // More than one row means the one-row-per-edition rule has been broken. The exception
            // is thrown after the finally block closes the cursor.
            if (cursor.getCount() > 1) {

                Log.e("NotificationsRepository", "More than one Edition With the same id found in Notifications");

                throw new RuntimeException("More than one Edition With the same id found");
            }

            if (cursor.getCount() == 1) {
                notifications = readNotifications(cursor);
            } else {
                notifications = new AnnouncementList();
            }
        } finally {
            cursor.close();
        }


        return notifications;
    }


    /**
     * An empty id array returns an empty list without running a query.
     */
    public AnnouncementList getNotifications(int[] editionIds) {
        AnnouncementList notifications;

        if (editionIds.length == 0) {
            notifications = new AnnouncementList();
        } else {
            // Builds a selection of the form edition_id IN (...) with one bound argument per id;
            // for {3, 5} the arguments are "3" and "5".
            String editionIdMatch = String.format("%s IN (" + createPlaceholders(editionIds.length) + ")", "edition_id");
            String[] editionIdSelectionArgs = new String[editionIds.length];

            for (int i = 0; i < editionIds.length; i++)
                editionIdSelectionArgs[i] = String.valueOf(editionIds[i]);

            Cursor cursor = database.query("notifications", columns, editionIdMatch, editionIdSelectionArgs, null, null, null);

            // readNotifications closes this cursor.
            notifications = readNotifications(cursor);
        }

        return notifications;
    }

    public AnnouncementList saveNotifications(JSONArray notificationsJson) {

        try {
            // Parsing the whole array first means invalid input throws before any row is written.
            AnnouncementList notifications = new AnnouncementList(notificationsJson);

            // Only editions that appear in the input are rewritten; rows for other editions stay
            // as they were.
            Map<Integer, String> groupedByEdition = groupByEdition(notificationsJson);

            for (Map.Entry<Integer, String> notificationEntry : groupedByEdition.entrySet()) {

                ContentValues values = new ContentValues();

                Integer editionId = notificationEntry.getKey();

                values.put("edition_id", editionId);
                values.put("value", notificationEntry.getValue());

                boolean editionExists = notificationExists(editionId);

                if (editionExists) {

                    Log.d("NotificationsRepository", "Updating Notification : " + editionId);

                    database.update("notifications", values, "edition_id=?", new String[]{String.valueOf(editionId)});

                    Log.d("NotificationsRepository", "Updated Notification : " + editionId);

                } else {

                    Log.d("NotificationsRepository", "Creating Notification : " + editionId);

                    database.insert("notifications", null, values);

                    Log.d("NotificationsRepository", "Created Notification : " + editionId);
                }
            }

            return notifications;
        } catch (Exception e) {
            Log.e("TopicsRepository", "Error When Creating/Updating Notifications" + notificationsJson, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The string must be a JSON array. It is parsed first for validation and for the return value,
     * then stored unchanged.
     */
    public AnnouncementList saveNotification(int editionId, String jsonString) {

        try {
            AnnouncementList notifications = new AnnouncementList(new JSONArray(jsonString));

            ContentValues values = new ContentValues();

            values.put("edition_id", editionId);
            values.put("value", jsonString);

            boolean editionExists = notificationExists(editionId);

            if (editionExists) {

                Log.d("NotificationsRepository", "Updating Notification : " + editionId);

                database.update("notifications", values, "edition_id=?", new String[]{String.valueOf(editionId)});

                Log.d("NotificationsRepository", "Updated Notification : " + editionId);

            } else {

                Log.d("NotificationsRepository", "Creating Notification : " + editionId);

                database.insert("notifications", null, values);

                Log.d("NotificationsRepository", "Created Notification : " + editionId);
            }

            return notifications;
        } catch (Exception e) {
            Log.e("TopicsRepository", "Error When Creating/Updating Notifications" + jsonString, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * For example, input items with edition_id 2, 4 and 2 give two entries: 2 maps to a two-item
     * array in input order, and 4 maps to a one-item array. getInt throws JSONException when an
     * item has no edition_id. The HashMap leaves the order of editions undefined.
     */
    private Map<Integer, String> groupByEdition(JSONArray json) throws JSONException {
        Map<Integer, JSONArray> notificationsByEdition = new HashMap<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject notification = json.getJSONObject(i);

            int editionId = notification.getInt("edition_id");

            JSONArray notifications;

            if (notificationsByEdition.containsKey(editionId)) {
                notifications = notificationsByEdition.get(editionId);
            } else {
                notifications = new JSONArray();
            }

            notifications.put(notification);

            // Putting the array back is only needed for a newly created array; for an existing key
            // it stores the same object again.
            notificationsByEdition.put(editionId, notifications);
        }

        Map<Integer, String> editionJson = new HashMap<>();

        for (Map.Entry<Integer, JSONArray> entry : notificationsByEdition.entrySet()) {
            editionJson.put(entry.getKey(), entry.getValue().toString());
        }

        return editionJson;
    }


    /**
     * Each row holds an array, and the results are appended in cursor order. The finally block
     * closes the cursor whether parsing succeeds or not.
     */
    private AnnouncementList readNotifications(Cursor cursor) {
        AnnouncementList announcements = new AnnouncementList();

        String value = null;

        try {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    value = cursor.getString(2);

                    announcements.addAll(new AnnouncementList(new JSONArray(value)));

                    cursor.moveToNext();
                }
            }
        } catch (JSONException | ParseException e) {
            Log.e("NotificationsRepository", "Error Parsing JSON value : " + value, e);
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return announcements;
    }

    /**
     * Any row count above zero counts as existing. When there are several rows, the update in the
     * callers rewrites all of them.
     */
    private boolean notificationExists(int editionId) {
        String query = "Select * from notifications where edition_id=?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(editionId)});

        boolean exists = cursor.getCount() > 0;

        cursor.close();

        return exists;
    }
}
