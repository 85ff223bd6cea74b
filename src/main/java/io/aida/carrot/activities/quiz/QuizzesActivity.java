/*
 * Lists the quizzes for the current event. On each resume it marks the quizzes already answered in
 * the current edition, shows the locally stored quizzes at once, and then requests a fetch. The
 * fetch result goes through the same callback, which sorts the list and shows it again.
 */
package io.aida.carrot.activities.quiz;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.aida.carrot.adapters.QuizzesAdapter;
import io.aida.carrot.activities.NavigationMenuActivity;
import io.aida.carrot.faq.Quiz;
import io.aida.carrot.services.QuizService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

public class QuizzesActivity extends NavigationMenuActivity {

    private QuizService service;
    QuizzesAdapter adapter;
    /**
     * One callback serves both the local load and the fetch, so both paths sort newest first and
     * refresh the adapter in the same way.
     */
    private ResultCallback<List<Quiz>> quizzesCallback = new QuizzesListCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.quizzes);

        service = new QuizService(this);
        adapter = new QuizzesAdapter(this);
        RecyclerView quizList = (RecyclerView) findViewById(R.id.quiz_list);
        quizList.setAdapter(adapter);
        quizList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        int eventId = PrefsHelper.getEvent(this);
        adapter.setReadQuizIds(service.getAnsweredIds(PrefsHelper.getEdition(this)));
        // Stored quizzes are shown before the fetch is requested, so the list is filled while the
        // fetch runs.
        quizzesCallback.onResult(service.loadQuizzes(eventId));
        service.fetchQuizzes(eventId, quizzesCallback);
    }

    @Override
    public String getActionBarTitle() {
        return "Quizzes";
    }
}
