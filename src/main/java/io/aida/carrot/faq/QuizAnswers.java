package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONArray;

/**
 * One poll answer: the edition and poll it belongs to, with the chosen option ids.
 */
public class QuizAnswers extends JsonModel {

    private final int editionId;

    private final int pollId;

    private final int dirty;

    private final List<Integer> choices;


    public QuizAnswers(int editionId, int pollId, int dirty, JSONArray choicesJson) {
        // Only the choices array becomes the JSON, so equality depends on the choices alone and
        // ignores the ids and the dirty flag.
        super(choicesJson.toString());
        this.editionId = editionId;
        this.pollId = pollId;
        this.dirty = dirty;

        this.choices = new ArrayList<Integer>();
        // Choices keep the order of the array.
        for(int i = 0; i < choicesJson.length(); i++) {
            choices.add(JsonHelper.getInteger(choicesJson, i));
        }
    }

    public int getEditionId() {
        return editionId;
    }

    public int getPollId() {
        return pollId;
    }

    public List<Integer> getChoices() {
        return choices;
    }

}
