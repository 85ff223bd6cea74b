/*
 * Parses a quiz question and its options from JSON, building one QuizOption per element of the
 * quiz_options array in array order. It can then report which option is marked correct.
 */
package io.aida.carrot.faq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizQuestion extends JsonModel implements Serializable {

    private final int id;
    private final String text;
    private final List<QuizOption> options;

    public QuizQuestion(JSONObject jo) {
        super(jo.toString());
        this.id = JsonHelper.getInteger(jo, "id");
        this.text = JsonHelper.getString(jo, "text");
        options = new ArrayList<QuizOption>();
        JSONArray allOptions = JsonHelper.getJSONArray(jo, "quiz_options");
        for (int i = 0; i < allOptions.length(); i++) {
            QuizOption option = new QuizOption(JsonHelper.getJSONObject(allOptions, i));
            options.add(option);
        }
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public List<QuizOption> getOptions() {
        return options;
    }

    /**
     * Scans in option order and returns the first option flagged correct, so if two are flagged
     * the later one is never reported. Returns -1 when none is flagged or the list is empty.
     */
    public int getCorrectOptionId() {
        for (QuizOption option : options) {
            if (option.isCorrect()) {
                return option.getId();
            }
        }

        return -1;
    }
}
