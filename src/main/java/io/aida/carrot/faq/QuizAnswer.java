/*
 * Pairs a quiz question id with the chosen option id. It is built either from JSON or from two
 * ints, and written back to JSON with the same two keys.
 */
package io.aida.carrot.faq;

import java.io.Serializable;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizAnswer implements Serializable {

    private final int quizQuestionId;
    private final int quizOptionId;

    public QuizAnswer(JSONObject jo) {
        this.quizOptionId = JsonHelper.getInteger(jo, "quiz_option_id");
        this.quizQuestionId = JsonHelper.getInteger(jo, "quiz_question_id");
    }

    public QuizAnswer(int quizQuestionId, int quizOptionId) {
        this.quizQuestionId = quizQuestionId;
        this.quizOptionId = quizOptionId;
    }

    public int getQuizQuestionId() {
        return quizQuestionId;
    }

    public int getQuizOptionId() {
        return quizOptionId;
    }

    /**
     * The key names match the JSON constructor, so new QuizAnswer(a.toJson()) gives back the same
     * two ids.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("quiz_option_id", quizOptionId);
        json.put("quiz_question_id", quizQuestionId);
        return json;
    }

    @Override
    public String toString() {
        // Question 4 with option 9 prints QuizAnswer{quizQuestionId=4, quizOptionId=9}.
        return "QuizAnswer{" +
                "quizQuestionId=" + quizQuestionId +
                ", quizOptionId=" + quizOptionId +
                '}';
    }
}
