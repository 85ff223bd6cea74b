/*
 * Shows a quiz's intro screen. onCreate reads the quiz id from the launching intent's data string
 * and loads the quiz through QuizService. Each onResume then fetches the user's attempt and fills
 * in the title and description, plus either the question count and time limit or, for a finished
 * attempt, the score and a results label on the button. The score comes from matching each stored
 * answer against the questions' correct option ids. The button gets a QuizClickListener carrying
 * the attempt and its completion flag, and that listener opens the question pager.
 */
package io.aida.carrot.activities.quiz;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Quiz;
import io.aida.carrot.faq.QuizAnswer;
import io.aida.carrot.faq.QuizAttempt;
import io.aida.carrot.faq.QuizQuestion;
import io.aida.carrot.services.QuizService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizActivity extends SubNavigationActivity {

    /**
     * Package-private so QuizClickListener can send it as the data of the questions screen's
     * intent.
     */
    int quizId;
    private Quiz quiz;
    private QuizService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);
        // The intent data string must be a plain decimal number, or parseInt throws and the
        // activity fails to start.
        quizId = Integer.parseInt(getIntent().getDataString());

        service = new QuizService(this);
        quiz = service.getQuiz(quizId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so coming back from the questions screen picks up newly
        // saved answers; null when there is no attempt yet.
        QuizAttempt result = service.getAttempt(quiz.getEditionId(), quizId);
        final boolean completed = result != null && result.isCompleted();

        final TextView txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setTypeface(FontLoader.robotoBold(this));
        txtTitle.setText(quiz.getTitle());

        TextView txtDesc = (TextView) findViewById(R.id.description);
        txtDesc.setTypeface(FontLoader.robotoRegular(this));
        txtDesc.setText(quiz.getDescription());

        TextView txtNoOfQuestions = (TextView) findViewById(R.id.number_of_questions);
        txtNoOfQuestions.setTypeface(FontLoader.robotoMedium(this));
        
        TextView txtScore = (TextView) findViewById(R.id.quiz_score_or_time);
        txtScore.setTypeface(FontLoader.robotoMedium(this));
        
        Button startQuizButton = (Button) findViewById(R.id.start_quiz);
        // For a finished attempt, the question-count view keeps its layout text and only the score
        // line and the button label change.
        if (completed) {
            showResults(result, startQuizButton, txtScore);
        } else {
            txtNoOfQuestions.setText(String.format("Number of questions : %s", quiz.getQuestions().size()));
            txtScore.setText(String.format("Time : %s", quiz.getTimeLimitText()));
        }

        // A fresh listener is set on each resume so it carries the attempt state just read.
        startQuizButton.setOnClickListener(new QuizClickListener(this, completed, result));
    }

    private void showResults(QuizAttempt result, Button startQuizButton, TextView txtScore) {
        txtScore.setText(String.format("Your score: %d/%d", countCorrectAnswers(result, quiz.getQuestions()), quiz.getQuestions().size()));
        startQuizButton.setText(R.string.view_results);
    }

    /**
     * Maps each question id to its correct option id, then counts the answers whose chosen option
     * equals the mapped one. For example, correct options {1→4, 2→7} and answers (1,4), (2,5) give
     * 1. If two questions share an id, the later one's option wins.
     */
    private int countCorrectAnswers(QuizAttempt result, List<QuizQuestion> questions) {
        Map<Integer, Integer> questionAnswerMap = new HashMap<Integer, Integer>();
        for (QuizQuestion question : questions) {
            questionAnswerMap.put(question.getId(), question.getCorrectOptionId());
        }

        List<QuizAnswer> answers = result.getAnswers();
        int correctCount = 0;
        for (QuizAnswer answer : answers) {
            int correctOption = questionAnswerMap.get(answer.getQuizQuestionId());
            if (correctOption == answer.getQuizOptionId()) {
                correctCount++;
            }
        }
        return correctCount;
    }

    @Override
    public String getScreenName() {
        return "Quiz";
    }
}
