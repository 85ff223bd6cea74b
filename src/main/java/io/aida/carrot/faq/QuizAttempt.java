package io.aida.carrot.faq;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizAttempt implements Serializable {

    /**
     * The pattern has no zone field, so submittedAt is read in the device's default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final int id;
    private final int userId;
    private final int score;
    private final int status;
    private final Date submittedAt;
    private final List<QuizAnswer> answers;

    /**
     * Throws ParseException if submittedAt does not match DATE_FORMAT. Answers keep the order of
     * the JSON array. An empty array gives an empty list.
     */
    public QuizAttempt(int id, int userId, int score, int status, String submittedAt, JSONArray allAnswers) throws ParseException {
        this.id = id;
        this.userId = userId;
        this.score = score;
        this.status = status;
        this.submittedAt = DATE_FORMAT.parse(submittedAt);

        answers = new ArrayList<QuizAnswer>();
        for (int i = 0; i < allAnswers.length(); i++) {
            answers.add(new QuizAnswer(JsonHelper.getJSONObject(allAnswers, i)));
        }
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show through
     * getAnswers and toJson.
     */
    public QuizAttempt(int id, int userId, int score, int status, Date submittedAt, List<QuizAnswer> answers) {
        this.id = id;
        this.userId = userId;
        this.score = score;
        this.status = status;
        this.submittedAt = submittedAt;
        this.answers = answers;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Only status 1 counts as completed. Every other value reads as not completed.
     */
    public boolean isCompleted() {
        return status == 1;
    }

    public Date getSubmittedAt() {
        return submittedAt;
    }

    public List<QuizAnswer> getAnswers() {
        return answers;
    }

    /**
     * Serializes only the answers. The id, user, score, status and submission time are left out.
     */
    public JSONArray toJson() throws JSONException {
        JSONArray json = new JSONArray();
        for (QuizAnswer answer : answers) {
            JSONObject answerJson = answer.toJson();
            json.put(answerJson);
        }

        return json;
    }
}
