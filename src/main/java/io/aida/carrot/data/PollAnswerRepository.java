/*
 * Stores a user's poll answers as JSON array text in the poll_answers table, one row per poll,
 * with a dirty flag marking rows not yet handled. saveAnswer writes the row and sets dirty to 1,
 * getDirtyAnswers lists those rows as QuizAnswers objects, and markClean resets the flag once a
 * row is done. getAnswer and getPollIds read back a single answer or the set of answered poll ids
 * for an edition. Cursor reads go by index into the columns array, so its order must match those
 * indexes.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.QuizAnswers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class PollAnswerRepository extends BaseRepository {
    private static final String TAG = "PollAnswerRepository";
    /**
     * The order matters: cursor reads use index 1 for edition_id, 2 for poll_id, 3 for value and 4
     * for dirty.
     */
    private static final String[] columns = new String[]{
        "id",
        "edition_id",
        "poll_id",
        "value",
        "dirty"
    };

    public PollAnswerRepository(Context context) {
        super(context);
    }


    public Set<Integer> getPollIds(int editionId) {
        String where = String.format("%s=?", "edition_id");
        Cursor cursor = database.query(
                "poll_answers",
                columns,
                where,
                new String[]{String.valueOf(editionId)},
                null, null, null
        );
        Set<Integer> ids = new HashSet<>();
        try {
            // An empty result skips the loop and returns an empty set; the HashSet drops repeated
            // poll ids.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ids.add(cursor.getInt(2));
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public QuizAnswers getAnswer(int editionId, int pollId) {
        QuizAnswers value = null;
        String where = String.format(
                "%s=? AND %s=?",
                "edition_id", "poll_id"
        );
        Cursor cursor = database.query(
                "poll_answers",
                columns,
                where,
                new String[]{String.valueOf(editionId), String.valueOf(pollId)},
                null, null, null
        );

        try {
            // At most one row per edition and poll is expected. A second matching row throws, and
            // no row leaves value null, so callers must handle a null return.
            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one Attendee Item With the same id found");
            } else if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                String jsonValue = cursor.getString(3);
                // The stored dirty flag is passed through unchanged; text that is not a JSON array
                // is logged and rethrown as an unchecked exception.
                try {
                    value = new QuizAnswers(
                            editionId,
                            pollId,
                            cursor.getInt(4),
                            new JSONArray(jsonValue)
                    );
                } catch (JSONException e) {
                    Log.e(TAG, "Error Parsing JSON value : " + jsonValue, e);
                    throw new RuntimeException(e);
                }
            }
        } finally {
            cursor.close();
        }
        return value;
    }

    public QuizAnswers saveAnswer(int editionId, int pollId, String value) {
        try {
            // The answer object is built before any write, so a value that is not a JSON array
            // throws before the table changes; its dirty flag of 1 matches the row about to be
            // stored.
            QuizAnswers answers = new QuizAnswers(
                    editionId, pollId, 1,
                    new JSONArray(value)
            );

            ContentValues values = new ContentValues();
            values.put("edition_id", editionId);
            values.put("poll_id", pollId);
            values.put("value", value);
            values.put("dirty", 1);

            // The lookup and the update are keyed on poll_id alone, so an existing row for this
            // poll gets the new edition_id, value and dirty flag.
            if (existsForPoll(pollId)) {
                Log.d(TAG, "Updating PollAnswer : " + pollId);
                database.update(
                        "poll_answers",
                        values,
                        "poll_id=?",
                        new String[]{String.valueOf(pollId)}
                );
                Log.d(TAG, "Updated PollAnswer : " + pollId);
            } else {
                Log.d(TAG, "Creating PollAnswer : " + pollId);
                database.insert("poll_answers", null, values);
                Log.d(TAG, "Created PollAnswer : " + pollId);
            }

            return answers;
        } catch (Exception e) {
            Log.e(TAG, "Error When Creating/Updating PollAnswer" + value, e);
            throw new RuntimeException(e);
        }
    }

    private boolean existsForPoll(int pollId) {
        Cursor cursor = database.rawQuery(
                "Select * from poll_answers where poll_id=?",
                new String[]{String.valueOf(pollId)}
        );
        // The count is read before the cursor is closed; one or more matching rows gives true.
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    public List<QuizAnswers> getDirtyAnswers() {
        try {
            // Reads every dirty row across all editions; the edition and poll ids come from
            // columns 1 and 2.
            Cursor cursor = database.query(
                    "poll_answers",
                    columns,
                    "DIRTY=1",
                    null, null, null, null
            );
            List<QuizAnswers> answers = new ArrayList<>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String jsonValue = cursor.getString(3);
                    answers.add(new QuizAnswers(
                            cursor.getInt(1),
                            cursor.getInt(2),
                            cursor.getInt(4),
                            new JSONArray(jsonValue)
                    ));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return answers;
        } catch (JSONException e) {
            Log.e("AttendeeItemRepository", "Error When getting Dirty PollAnswers", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears dirty for every row with the answer's poll id; the next saveAnswer for that poll sets
     * it back to 1.
     */
    public void markClean(QuizAnswers answers) {
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        database.update(
                "poll_answers",
                values,
                "poll_id" + "=" + "'" + answers.getPollId() + "'",
                null
        );
    }
}
