package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONArray;

/**
 * One answered quiz question together with the chosen option ids.
 */
public class QuizAnswers extends JsonModel {

    private final int questionId;

    private final int answerId;

    private final int score;

    private final List<Integer> choices;


    public QuizAnswers(int questionId, int answerId, int score, JSONArray choicesJson) {
        // Only the choices array becomes the JSON, so equality depends on the choices alone and
        // ignores the ids and score.
        super(choicesJson.toString());
        this.questionId = questionId;
        this.answerId = answerId;
        this.score = score;

        this.choices = new ArrayList<Integer>();
        // Choices keep the order of the array.
        for(int i = 0; i < choicesJson.length(); i++) {
            choices.add(JsonHelper.getInteger(choicesJson, i));
        }
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getAnswerId() {
        return answerId;
    }

    public List<Integer> getChoices() {
        return choices;
    }

}
