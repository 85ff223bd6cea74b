/*
 * Reads a quiz from JSON: id, title, edition id, description, publish time, time limit,
 * comma-separated tags and an ordered list of QuizQuestion from quiz_questions. In the feed it is
 * dated by its publish time, shows its title as text and uses fixed author, type and icon values.
 */
package io.aida.carrot.faq;

import io.aida.carrot.tanishq.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class Quiz extends JsonModel implements Taggable, FeedItem {

    private final int id;

    private final String title;

    private final int editionId;

    private final String description;

    private final Date publishedAt;

    private final Integer timeLimit;

    private final TagSet tags;

    private final List<QuizQuestion> questions;

    public Quiz(JSONObject json) throws ParseException {
        super(json.toString());

        this.id = JsonHelper.getInteger(json, "id");
        this.title = JsonHelper.getString(json, "title");
        this.editionId = JsonHelper.getInteger(json, "edition_id");
        this.description = JsonHelper.getString(json, "description");

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // Z reads a numeric zone offset from the string; an unparsable published_at throws
        // ParseException out of the constructor.
        this.publishedAt = df.parse(JsonHelper.getString(json, "published_at"));

        // The limit comes from the "time" key, not a key named after the limit, and
        // getTimeLimitText shows it as seconds.
        this.timeLimit = JsonHelper.getInteger(json, "time");

        this.tags = new TagSet(JsonHelper.getString(json, "tags"));

        JSONArray questions = JsonHelper.getJSONArray(json, "quiz_questions");
        this.questions = new ArrayList<QuizQuestion>();
        // Questions keep the order of the quiz_questions array.
        for(int i = 0; i < questions.length(); i++) {
            this.questions.add(new QuizQuestion(JsonHelper.getJSONObject(questions, i)));
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }

    public int getEditionId() {
        return editionId;
    }

    public String getTimeLimitText() {
        // With 45 the result is "45 seconds"; a null limit is printed as "null seconds".
        return String.format("%d seconds", timeLimit);
    }

    @Override
    public TagSet getTags() {
        return tags;
    }

    @Override
    public Date getDate() {
        return publishedAt;
    }

    @Override
    public String getText() {
        return title;
    }

    @Override
    public String getAuthor() {
        return "Quiz";
    }

    @Override
    public int getIconRes() {
        return R.drawable.quiz_timeline;
    }

    @Override
    public String getType() {
        return "Quiz";
    }
}
