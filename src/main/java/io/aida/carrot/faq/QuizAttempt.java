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
     * The pattern has no zone field, so startTime is read in the device's default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final int editionId;
    private final int quizId;
    private final int dirty;
    private final int status;
    private final Date startTime;
    private final List<QuizAnswer> answers;

    /**
     * Throws ParseException if startTime does not match DATE_FORMAT. Answers keep the order of
     * the JSON array. An empty array gives an empty list.
     */
    public QuizAttempt(int editionId, int quizId, int dirty, int status, String startTime, JSONArray allAnswers) throws ParseException {
        this.editionId = editionId;
        this.quizId = quizId;
        this.dirty = dirty;
        this.status = status;
        this.startTime = DATE_FORMAT.parse(startTime);

        answers = new ArrayList<QuizAnswer>();
        for (int i = 0; i < allAnswers.length(); i++) {
            answers.add(new QuizAnswer(JsonHelper.getJSONObject(allAnswers, i)));
        }
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show through
     * getAnswers and toJson.
     */
    public QuizAttempt(int editionId, int quizId, int dirty, int status, Date startTime, List<QuizAnswer> answers) {
        this.editionId = editionId;
        this.quizId = quizId;
        this.dirty = dirty;
        this.status = status;
        this.startTime = startTime;
        this.answers = answers;
    }

    public int getEditionId() {
        return editionId;
    }

    public int getQuizId() {
        return quizId;
    }

    /**
     * Only status 1 counts as completed. Every other value reads as not completed.
     */
    public boolean isCompleted() {
        return status == 1;
    }

    public Date getStartTime() {
        return startTime;
    }

    public List<QuizAnswer> getAnswers() {
        return answers;
    }

    /**
     * Serializes only the answers. The ids, dirty flag, status and start time are left out.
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
