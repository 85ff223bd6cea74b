/*
 * Pages through a quiz's questions, with a countdown for an unfinished attempt. onCreate works out
 * whether the attempt is finished and when it started, either by loading the attempt when the quiz
 * is just starting or from the extras QuizClickListener sent. It then sets up the pager, which
 * allows swiping only for a finished quiz, and shows the timer views only for an unfinished one.
 * The countdown is built in onResume from the stored start time and cancelled in onPause.
 * QuizCountdownTimer and QuizPageChangeListener read this activity's package-private fields
 * directly.
 */
package io.aida.carrot.activities.quiz;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import io.aida.carrot.adapters.QuizPagerAdapter;
import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Quiz;
import io.aida.carrot.faq.QuizAttempt;
import io.aida.carrot.services.QuizService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.views.CustomViewPager;

import java.util.Date;

public class QuizQuestionsActivity extends SubNavigationActivity {

    /**
     * Replaced by a new timer on each resume of an unfinished quiz.
     */
    private CountDownTimer timer;
    private long startTime;
    Quiz quiz;
    QuizPagerAdapter pagerAdapter;
    /**
     * Stays null for a finished quiz, and onResume treats that null as the sign to run no
     * countdown.
     */
    TextView timerText;
    QuizService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_questions);
        int quizId = Integer.parseInt(getIntent().getDataString());
        service = new QuizService(this);
        quiz = service.getQuiz(quizId);

        boolean isQuizCompleted;
        if (getIntent().getBooleanExtra("isQuizStarting", false)) {
            // When starting, the start time and completion state come from the freshly loaded
            // attempt rather than from extras.
            QuizAttempt result = service.loadAttempt(quiz.getEditionId(), quizId);
            startTime = result.getStartTime().getTime();
            isQuizCompleted = result.isCompleted();
        } else {
            isQuizCompleted = getIntent().getBooleanExtra("isQuizCompleted", false);
            // Defaults to 0 if the extra is missing.
            startTime = getIntent().getLongExtra("startTime", 0);
        }

        if (!isQuizCompleted) {
            timerText = (TextView)findViewById(R.id.quiz_timer);
            timerText.setVisibility(View.VISIBLE);
            findViewById(R.id.quiz_timer_img).setVisibility(View.VISIBLE);
        }

        pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager(), quiz, isQuizCompleted);

        CustomViewPager pager = (CustomViewPager) findViewById(R.id.quiz_question_pager);
        pager.setAdapter(pagerAdapter);
        // A finished quiz can be swiped through for review; an unfinished one cannot be scrolled
        // by swiping.
        pager.setCanScroll(isQuizCompleted);
        pager.setOnPageChangeListener(new QuizPageChangeListener(this));

        // Defaults to the first page when no start index was sent.
        int startIndex = getIntent().getIntExtra("startIndex", 0);
        pager.setCurrentItem(startIndex);
    }

    /**
     * Remaining time is the limit in seconds, turned into milliseconds, minus the time passed
     * since the attempt began. For example, a 60 s limit started 15,000 ms ago leaves 45,000 ms,
     * with ticks every 500 ms. Because it counts from the stored start, time keeps running while
     * the screen is paused.
     */
    private void startCountdown(long startTime) {
        long now = new Date().getTime();
        long elapsed = now - startTime;
        long timeRemaining = (quiz.getTimeLimit() * 1000) - elapsed;
        timer = new QuizCountdownTimer(this, timeRemaining, 500);
        timer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdown (only for an unfinished quiz, which shows the timer) starts on every
        // resume from the attempt's start time, since onPause cancels it.
        if (timerText != null) {
            startCountdown(startTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public String getScreenName() {
        return "Quiz";
    }
}
