/*
 * Parses one answer choice of a quiz question from JSON into an id, its text and a flag for
 * whether it is the correct answer, keeping the raw JSON in JsonModel.
 */
package io.aida.carrot.faq;

import java.io.Serializable;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONObject;

public class QuizOption extends JsonModel implements Serializable {

    private final int id;
    private final String text;
    private final boolean correct;

    public QuizOption(JSONObject jo) {
        super(jo.toString());
        this.id = JsonHelper.getInteger(jo, "id");
        this.text = JsonHelper.getString(jo, "text");
        correct = JsonHelper.getBoolean(jo, "is_correct_answer");

    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }

    @Override
    public String toString() {
        // Returns the text alone, so any code that prints or lists an option shows only the
        // choice.
        return text;
    }

}
