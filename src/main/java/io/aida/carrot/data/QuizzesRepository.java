/*
 * Stores quiz definitions as JSON object text in the quizzes table, with each row keyed by quiz id
 * and edition id. saveQuizzes inserts one row per element of an array. getQuizzes and getQuiz
 * query by edition ids or by quiz id, and both pass their cursor to fromCursor, which rebuilds
 * Quiz objects from the stored text. getMaxQuizId reports the highest stored quiz id.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.Quiz;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizzesRepository extends BaseRepository {
    private static final String TAG = "QuizzesRepository";
    /**
     * fromCursor reads value by index 3, so this order must match.
     */
    private static final String[] columns = new String[]{
            "id", "quiz_id", "edition_id", "value"
    };

    public QuizzesRepository(Context context) {
        super(context);
    }

    public List<Quiz> getQuizzes(int[] editionIds) {
        // Returns early because createPlaceholders throws when given zero.
        if (editionIds.length == 0) {
            return new ArrayList<>();
        }

        String[] args = new String[editionIds.length];
        for (int i = 0; i < editionIds.length; i++) {
            args[i] = String.valueOf(editionIds[i]);
        }

        // For ids {4, 7} the clause becomes edition_id IN (?,?) with the args "4" and "7".
        String where = String.format(
                "%s IN (" + this.createPlaceholders(args.length) + ")",
                "edition_id"
        );

        Cursor cursor = database.query(
                "quizzes",
                columns,
                where,
                args, null, null, null
        );

        return fromCursor(cursor);
    }

    public Quiz getQuiz(int quizId) {
        String where = String.format("%s=?", "quiz_id");
        String[] args = new String[]{
                String.valueOf(quizId)
        };
        Cursor cursor = database.query(
                "quizzes",
                columns,
                where,
                args, null, null, null
        );

        // The first matching row is returned; with no match the list is empty and get(0) throws
        // IndexOutOfBoundsException.
        return fromCursor(cursor).get(0);
    }

    public int getMaxQuizId() {
        String what = String.format("max(%s)", "quiz_id");
        Cursor cursor = database.query(
                "quizzes",
                new String[]{what},
                null, null, null, null, null
        );
        try {
            // The aggregate query is expected to return a single row; if the count differs, the
            // method falls through to return 0.
            if(cursor.getCount() == 1) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }

        return 0;
    }

    public List<Quiz> saveQuizzes(JSONArray quizzes) {
        try {
            List<Quiz> quizzesList = new ArrayList<>();
            // Each element is inserted as a new row with no existence check; its edition_id is
            // read from the object and its id from the built Quiz. A failure partway through the
            // array leaves the earlier rows written unless the caller wraps the call in a
            // BaseRepository transaction.
            for (int i = 0; i < quizzes.length(); i++) {
                JSONObject value = quizzes.getJSONObject(i);
                int editionId = value.getInt("edition_id");
                Quiz quiz = new Quiz(value);
                quizzesList.add(quiz);

                ContentValues values = new ContentValues();
                values.put("edition_id", editionId);
                values.put("quiz_id", quiz.getId());
                values.put("value", value.toString());

                Log.d(TAG, "Creating quiz: " + quiz.getId());
                database.insert("quizzes", null, values);
                Log.d(TAG, "Created quiz: " + quiz.getId());
            }
            return quizzesList;
        } catch (Exception e) {
            Log.e("QuizzesRepository", "Error When Creating/Updating quiz" + quizzes, e);
            throw new RuntimeException(e);
        }
    }

    private List<Quiz> fromCursor(Cursor cursor) {
        String value = null;
        List<Quiz> quizzes = new ArrayList<>();
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    value = cursor.getString(3);
                    quizzes.add(new Quiz(new JSONObject(value)));
                    cursor.moveToNext();
                }
            }
        } catch (JSONException|ParseException e) {
            Log.e(TAG, "Error Parsing JSON value : " + value, e);
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }

        return quizzes;
    }
}
