/*
 * Robolectric tests drive the quiz screens end to end: the quizzes list, a quiz's summary, the
 * timed question pager and the results view. Each test starts the app and syncs through helpers
 * inherited from AppTest, then builds the activities one after another. Each new screen gets the
 * Intent that its predecessor recorded as started, because Robolectric records a started activity
 * rather than launching it. QuizService calls record or read the stored attempt that the screens
 * show. The private helpers share the pager lookup, the option list of the visible page and the
 * swipe gesture.
 */
package io.aida.carrot.activities.quiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.aida.carrot.data.QuizAnswerRepository;
import io.aida.carrot.faq.QuizAnswer;
import io.aida.carrot.faq.QuizAttempt;
import io.aida.carrot.services.QuizService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.views.CustomViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quizzes list, a quiz's summary and taking a quiz (issue 8, jobs 3 to 5). */
public class QuizzesTest extends AppTest {

    /**
     * The second quiz must be marked answered, so an attempt for it is recorded through
     * QuizService before the list opens.
     */
    @Test
    public void listShowsTheQuizzesFetchedAfterTheLastStoredIdAndMarksAnsweredOnes() {
        Context app = startApp();
        sync();
        QuizService quizzes = new QuizService(app);
        // Uses the same two ids that attempt() reads, which the other tests reach by opening row
        // 1; the read colour of row 1 below depends on this record.
        quizzes.loadAttempt(2091, 451);
        quizzes.deleteAnswers(451);

        // Only create() runs here, so the observer is in place before start and resume trigger the
        // first load. With setup() the stored quizzes could be shown before the observer is
        // registered, and the count of two would never be reached.
        ActivityController<QuizzesActivity> controller = Robolectric.buildActivity(QuizzesActivity.class,
                new Intent(app, QuizzesActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).create();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.quiz_list);
        AtomicInteger shown = new AtomicInteger();
        // Only onChanged is counted, which RecyclerView calls for notifyDataSetChanged; range
        // notifications go to the observer's other methods.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown.incrementAndGet();
            }
        });
        controller.start().postCreate(null).resume().visible();
        // The stored quizzes at once, then the fetch's answer: nothing after the last stored id.
        until("the fetched quizzes", () -> shown.get() == 2);
        // There are still two rows after the fetch, so it added nothing to the two stored quizzes.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 was never attempted and keeps the white card; row 1 has the recorded attempt and
        // gets the read background.
        assertRow(list, 0, "Tech warm-up", R.color.white_color);
        assertRow(list, 1, "Harbour trivia", R.color.quiz_card_read_bg);
    }

    /**
     * Checks that the summary first shows the question count and time limit, then the score once
     * an attempt is stored, and that its button then opens a results view in which each option's
     * colour tells right from wrong.
     */
    @Test
    public void summaryShowsQuestionsAndTimeThenScoreAndResults() {
        Context app = startApp();
        signIn("9800000001", "4321");
        sync();
        // Row 1 is the quiz whose attempt the QuizService calls below record; the test is signed
        // in so those answers belong to an attendee.
        ActivityController<QuizActivity> controller = openQuiz(app, 1);
        QuizActivity summary = controller.get();
        // These texts come from a quiz with three questions and a 60-second limit; the same time
        // view later holds the score.
        assertEquals("Number of questions : 3", text(summary, R.id.number_of_questions));
        assertEquals("Time : 60 seconds", text(summary, R.id.quiz_score_or_time));

        QuizService quizzes = new QuizService(app);
        quizzes.loadAttempt(2091, 451);
        // Question 4511 gets a right answer and 4512 a wrong one, while the third question has
        // none, so the score reads 1/3.
        quizzes.saveAnswer(2091, 451, new QuizAnswer(4511, 45112));
        quizzes.saveAnswer(2091, 451, new QuizAnswer(4512, 45122));
        quizzes.deleteAnswers(451);
        // The summary reads the changed attempt again on resume; without the pause and resume the
        // texts below would not change.
        controller.pause().resume();
        assertEquals("Your score: 1/3", text(summary, R.id.quiz_score_or_time));
        assertEquals("View results", text(summary, R.id.start_quiz));

        // With an attempt on record, the start button opens the results view, so the timer is
        // hidden and the options show without a tap.
        summary.findViewById(R.id.start_quiz).performClick();
        QuizQuestionsActivity results = Robolectric.buildActivity(QuizQuestionsActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, results.findViewById(R.id.quiz_timer).getVisibility());
        ListView options = options(results);
        assertEquals(View.VISIBLE, options.getVisibility());
        // Child 1 is the second option; on the first question it was picked and right, so it is
        // green.
        assertEquals(color(app, R.color.quiz_green), ((ColorDrawable) options.getChildAt(1).getBackground()).getColor());
        // In the results view the pager can be swiped, unlike during a running quiz; on the second
        // question the picked second option was wrong, so it is red.
        swipe(results);
        assertEquals(1, pager(results).getCurrentItem());
        assertEquals(color(app, R.color.quiz_red), ((ColorDrawable) options(results).getChildAt(1).getBackground()).getColor());
    }

    /**
     * Walks through a whole quiz: the countdown, one stored answer per tap, the automatic move to
     * the next question, completion, and the upload that the next sync sends.
     */
    @Test
    public void takingAQuizStoresEachAnswerCompletesAndTheSyncUploadsIt() throws Exception {
        Context app = startApp();
        signIn("9800000001", "4321");
        sync();
        // The summary's button opens the question pager with isQuizStarting set, because no
        // attempt is stored yet.
        QuizQuestionsActivity questions = startQuiz(openQuiz(app, 1).get()).get();
        // While a quiz is running a swipe leaves the pager on the first question; only an answer
        // moves it on.
        swipe(questions);
        assertEquals(0, pager(questions).getCurrentItem());
        TextView timer = (TextView) questions.findViewById(R.id.quiz_timer);
        // The swipe already idled one second and this call idles one more, so about two of the 60
        // seconds are gone; the range 57 to 58 allows for where the countdown's tick lands.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int left = Integer.parseInt(timer.getText().toString());
        assertTrue(left >= 57 && left <= 58);

        // The second option of each question: right, wrong, right.
        for (int i = 0; i < 3; i++) {
            assertEquals(i, pager(questions).getCurrentItem());
            ListView options = options(questions);
            assertEquals(View.VISIBLE, options.getVisibility());
            // Taps the second row of the visible question, with position 1 and id 1.
            options.performItemClick(options.getChildAt(1), 1, 1);
            // Each tap is stored at once, so after question i there are i + 1 answers.
            assertEquals(i + 1, attempt(app).getAnswers().size());
            // 3.5 seconds is enough for the pager to move to the next question before the next
            // pass reads getCurrentItem; after the third answer the screen finishes.
            ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        }
        assertTrue(questions.isFinishing());
        assertTrue(attempt(app).isCompleted());
        // The loop idled another 10.5 seconds, so the timer text is now below the earlier reading.
        assertTrue(Integer.parseInt(timer.getText().toString()) < left);

        // The count taken before the sync lets the check below expect exactly one new upload,
        // whatever rows earlier tests left in the backend.
        int uploads = backend.stored("quiz_answers").size();
        sync();
        List<JSONObject> stored = backend.stored("quiz_answers");
        assertEquals(uploads + 1, stored.size());
        JSONObject upload = stored.get(stored.size() - 1);
        assertEquals(451, upload.getInt("quiz_id"));
        assertEquals(1001, upload.getInt("attendee_id"));
        // Right, wrong, right makes two correct answers in the upload.
        assertEquals(2, upload.getInt("correct"));
        // After the sync no quiz answer is left marked dirty, so the same attempt is not sent
        // again.
        assertTrue(new QuizAnswerRepository(app).getDirtyQuizAnswers().isEmpty());
    }

    /**
     * Checks that the time limit alone completes the attempt, even when the screen was paused and
     * resumed in between.
     */
    @Test
    public void runningOutOfTimeCompletesTheQuizEvenAfterAPause() {
        Context app = startApp();
        signIn("9800000001", "4321");
        sync();
        ActivityController<QuizQuestionsActivity> controller = startQuiz(openQuiz(app, 1).get());
        // Leaving the screen and coming back keeps the countdown going.
        controller.pause().resume();
        // 61 seconds is one second past the 60-second limit, and no option has been tapped.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(controller.get().isFinishing());
        assertTrue(attempt(app).isCompleted());
        // A quiz that ran out of time is completed with an empty answer list.
        assertTrue(attempt(app).getAnswers().isEmpty());
    }

    /** Opens the quizzes list as the drawer does and taps a row. */
    private static ActivityController<QuizActivity> openQuiz(Context app, int row) {
        // setup() runs the full lifecycle, so the list is laid out and its rows can be found and
        // clicked.
        QuizzesActivity quizzes = Robolectric.buildActivity(QuizzesActivity.class,
                new Intent(app, QuizzesActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup().get();
        row((RecyclerView) quizzes.findViewById(R.id.quiz_list), row).performClick();
        // The summary is built from the Intent the list's row click recorded, and that activity
        // also runs its full lifecycle.
        return Robolectric.buildActivity(QuizActivity.class, shadowOf(quizzes).getNextStartedActivity()).setup();
    }

    private static ActivityController<QuizQuestionsActivity> startQuiz(QuizActivity summary) {
        summary.findViewById(R.id.start_quiz).performClick();
        Intent start = shadowOf(summary).getNextStartedActivity();
        // Fails at once if the button opened the results view instead of a fresh quiz, which it
        // does once an attempt exists.
        assertTrue(start.getBooleanExtra("isQuizStarting", false));
        return Robolectric.buildActivity(QuizQuestionsActivity.class, start).setup();
    }

    /**
     * A new QuizService reads the stored attempt on each call, so every check sees the latest
     * saved state.
     */
    private static QuizAttempt attempt(Context app) {
        return new QuizService(app).getAttempt(2091, 451);
    }

    private static CustomViewPager pager(QuizQuestionsActivity questions) {
        return (CustomViewPager) questions.findViewById(R.id.quiz_question_pager);
    }

    /** The options of the question on screen. */
    private static ListView options(QuizQuestionsActivity questions) {
        // Idling 50 ms lets pending pager and fragment work finish, so the current page has a
        // view.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Takes the fragment for the current item from the activity's pager adapter; a Fragment's
        // getView() is null until its view is created.
        Fragment page = questions.pagerAdapter.getItem(pager(questions).getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.options_list);
    }

    /** A finger drawn from right to left across the pager. */
    private static void swipe(QuizQuestionsActivity questions) {
        CustomViewPager pager = pager(questions);
        // The finger starts at 90% of the pager's width, halfway down.
        float y = pager.getHeight() / 2f, right = pager.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int step = 1; step <= 8; step++) {
            // Eight moves, 10 ms apart, take x from 0.81 to 0.18 of the width, for example from 81
            // px to 18 px on a 100 px pager.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, right * (1 - step / 10f), y, 0));
        }
        // The finger lifts at 0.18 of the width after 100 ms, a drag of 72% of the width.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, right * 0.2f, y, 0));
        // One idled second lets the page settle; callers include this second in their timing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String text(QuizActivity summary, int id) {
        return ((TextView) summary.findViewById(id)).getText().toString();
    }

    /**
     * Checks that an option row which held a colour loses it when the list reuses it for an option
     * that was neither right nor picked.
     */
    @Test
    public void resultsRowReusedForAnOptionNeitherRightNorPickedLosesItsColour() {
        Context app = startApp();
        signIn("9800000001", "4321");
        sync();
        ActivityController<QuizActivity> controller = openQuiz(app, 1);
        QuizService quizzes = new QuizService(app);
        quizzes.loadAttempt(2091, 451);
        // Only the first question is answered, with its right second option, so the first option
        // is neither right nor picked.
        quizzes.saveAnswer(2091, 451, new QuizAnswer(4511, 45112));
        quizzes.deleteAnswers(451);
        controller.pause().resume();
        controller.get().findViewById(R.id.start_quiz).performClick();
        QuizQuestionsActivity results = Robolectric.buildActivity(QuizQuestionsActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // The list hands the green row of "Two" back for "One", as it does when scrolling.
        ListView options = options(results);
        // Passing child 1 as the convertView hands the green row back for position 0.
        View row = options.getAdapter().getView(0, options.getChildAt(1), options);
        // The reused row must be reset to transparent instead of keeping the green of the row it
        // came from.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
    }
}
