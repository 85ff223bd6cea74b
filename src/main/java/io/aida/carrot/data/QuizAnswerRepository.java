/*
 * Tracks quiz attempts in quiz_answers: one row per quiz holds the answers given so far as a JSON
 * array, a dirty flag, a completion flag and the start time. The expected order is
 * createQuizAnswer to open a row, addAnswer for each answer, and markCompleted at the end.
 * getDirtyQuizAnswers returns only rows that are both dirty and completed, and markClean clears
 * the dirty flag once they are handled. All reads pass through fromCursor, which maps columns by
 * index.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.QuizAnswer;
import io.aida.carrot.faq.QuizAttempt;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class QuizAnswerRepository extends BaseRepository {
    private static final String TAG = "QuizAnswerRepository";
    /**
     * fromCursor reads by index: 1 edition, 2 quiz, 3 value, 4 dirty, 5 is_completed and 6
     * start_time.
     */
    private static final String[] columns = new String[]{
        "id",
        "edition_id",
        "quiz_id",
        "value",
        "dirty",
        "is_completed",
        "start_time"
    };

    public QuizAnswerRepository(Context context) {
        super(context);
    }

    public QuizAttempt getQuizAnswer(int editionId, int quizId) {
        String where = String.format(
                "%s=? AND %s=?",
                "edition_id", "quiz_id"
        );
        Cursor cursor = database.query(
                "quiz_answers",
                columns,
                where,
                new String[]{String.valueOf(editionId), String.valueOf(quizId)},
                null, null, null
                );

        List<QuizAttempt> list = fromCursor(cursor);
        // Returns the first matching row, or null when the quiz has no attempt for this edition
        // yet.
        return !list.isEmpty() ? list.get(0) : null;
    }

    public Set<Integer> getQuizIds(int editionId) {
        String where = String.format("%s=?", "edition_id");
        Cursor cursor = database.query(
                "quiz_answers",
                columns,
                where,
                new String[]{String.valueOf(editionId)},
                null, null, null
        );
        Set<Integer> ids = new HashSet<>();
        try {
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

    public QuizAttempt createQuizAnswer(int editionId, int quizId) {
        // The new row starts with dirty=1, is_completed=0 and value "[]". The returned attempt
        // reuses this same Date, so it matches the stored start_time text.
        Date startTime = new Date();
        ContentValues values = new ContentValues();
        values.put("edition_id", editionId);
        values.put("quiz_id", quizId);
        values.put("dirty", 1);
        values.put("is_completed", 0);
        values.put("start_time", QuizAttempt.DATE_FORMAT.format(startTime));
        values.put("value", new JSONArray().toString());

        Log.d(TAG, "Creating QuizAnswer : " + quizId);
        database.insert("quiz_answers", null, values);
        Log.d(TAG, "Created QuizAnswer : " + quizId);
        return new QuizAttempt(editionId, quizId, 1, 0, startTime, new ArrayList<>());
    }

    public void addAnswer(int editionId, int quizId, QuizAnswer answer) {
        try {
            // createQuizAnswer must run first: with no row, getQuizAnswer returns null,
            // attempt.toJson() then throws, and the catch turns that into a RuntimeException.
            QuizAttempt attempt = getQuizAnswer(editionId, quizId);

            ContentValues values = new ContentValues();
            values.put("edition_id", editionId);
            values.put("quiz_id", quizId);
            values.put("dirty", 1);

            // The new answer's JSON is appended to the array from attempt.toJson(), and the full
            // array then replaces the stored value.
            JSONArray answers = attempt.toJson();
            answers.put(answer.toJson());

            values.put("value", answers.toString());

            Log.d(TAG, "Updating QuizAnswer : " + quizId);
            // The update is keyed on quiz_id only and sets dirty back to 1; is_completed and
            // start_time keep their values.
            database.update(
                    "quiz_answers",
                    values,
                    "quiz_id=?",
                    new String[]{String.valueOf(quizId)}
            );
            Log.d(TAG, "Updating QuizAnswer : " + quizId);
        } catch (Exception e) {
            Log.e(TAG,
                  String.format(
                          "Error When Creating QuizAnswer: %d %d %s",
                          editionId, quizId, answer
                  ),
                  e
            );
            throw new RuntimeException(e);
        }
    }

    public List<QuizAttempt> getDirtyQuizAnswers() {
        // Only completed attempts are listed, so an attempt still in progress is never returned
        // even though it is dirty.
        String where = String.format(
                "%s=? AND %s=?",
                "dirty", "is_completed"
        );
        Cursor cursor = database.query(
                "quiz_answers",
                columns, where, new String[]{"1", "1"},
                null, null, null
        );
        return this.fromCursor(cursor);
    }

    /**
     * Clears dirty for the quiz's row; a later addAnswer would set it again.
     */
    public void markClean(QuizAttempt attempt) {
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        database.update(
                "quiz_answers",
                values,
                "quiz_id" + "=" + "'" + attempt.getQuizId() + "'",
                null
        );
    }

    /**
     * Sets is_completed on every row with this quiz id, which makes a dirty row eligible for
     * getDirtyQuizAnswers.
     */
    public void markCompleted(int quizId) {
        ContentValues values = new ContentValues();
        values.put("is_completed", 1);

        Log.d(TAG, "Marking quiz as complete: " + quizId);
        database.update(
                "quiz_answers",
                values,
                "quiz_id" + "=" + "'" + quizId + "'",
                null
        );
        Log.d(TAG, "Marked quiz as complete: " + quizId);
    }

    private List<QuizAttempt> fromCursor(Cursor cursor) {
        List<QuizAttempt> quizAttempts = new ArrayList<>();

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // start_time is passed on as the stored text, and the QuizAttempt constructor
                    // receives it in that form.
                    JSONArray answers = new JSONArray(cursor.getString(3));
                    quizAttempts.add(new QuizAttempt(
                            cursor.getInt(1),
                            cursor.getInt(2),
                            cursor.getInt(4),
                            cursor.getInt(5),
                            cursor.getString(6),
                            answers
                    ));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while reading list from cursor", e);
        } finally {
            cursor.close();
        }

        return quizAttempts;
    }
}
