/*
 * Shows one quiz question inside the quiz pager. Its options are revealed after a delay, or at
 * once when the quiz is already completed. The arguments supply the question, its index, the quiz
 * and edition ids, the question count and the completed flag. Taps go to OptionClickListener,
 * which uses this fragment's player, vibrator, handler and quizService and posts a
 * NextQuestionRunnable. onPause releases the player and removes both pending runnables.
 */
package io.aida.carrot.activities.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import io.aida.carrot.adapters.QuizOptionsAdapter;
import io.aida.carrot.faq.QuizAnswer;
import io.aida.carrot.faq.QuizQuestion;
import io.aida.carrot.services.QuizService;
import io.aida.carrot.tanishq.R;

import static io.aida.carrot.util.FontLoader.robotoBold;

public class QuizQuestionFragment extends BaseRefreshFragment {

    /**
     * The package-visible fields are shared with OptionClickListener, NextQuestionRunnable and
     * ShowOptionsRunnable.
     */
    QuizService quizService;
    Handler handler = new Handler();
    /**
     * Created in onResume and released and set to null in onPause, so it exists only while the
     * fragment is resumed.
     */
    MediaPlayer player;
    Vibrator vibrator;
    int questionIndex;
    ListView optionsList;
    /**
     * The last advance that was scheduled; onPause removes it from the handler.
     */
    Runnable advanceRunnable;
    private Runnable showOptionsRunnable = new ShowOptionsRunnable(this);
    private AudioManager audioManager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final int editionId = this.getArguments().getInt("editionId");
        final int numOfQuestions = this.getArguments().getInt("numOfQuizQuestions");
        // Zero-based position of this question in the pager.
        questionIndex = this.getArguments().getInt("questionIndex");
        final int quizId = this.getArguments().getInt("quizId");
        final boolean isQuizCompleted = this.getArguments().getBoolean("isQuizCompleted");

        final QuizQuestion question = (QuizQuestion) this.getArguments().getSerializable("question");

        quizService = new QuizService(getActivity());
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        final View view = inflater.inflate(R.layout.quiz_question, container, false);

        final TextView questionText = (TextView) view.findViewById(R.id.text);
        questionText.setTypeface(robotoBold(getActivity()));
        questionText.setText(question.getText());

        // Any answer saved earlier is passed to the adapter so it can show that choice again.
        final QuizAnswer answer = quizService.findAnswer(editionId, quizId, question.getId());
        optionsList = (ListView) view.findViewById(R.id.options_list);

        final QuizOptionsAdapter optionsAdapter = new QuizOptionsAdapter(getActivity(),
                R.layout.quiz_option, question.getOptions(), answer, isQuizCompleted);
        optionsList.setAdapter(optionsAdapter);

        // Replaces the Handler created when the field was initialized; both are bound to the
        // looper of the thread creating them.
        handler = new Handler();

        optionsList.setOnItemClickListener(new OptionClickListener(this, question, editionId, quizId,
                optionsAdapter, numOfQuestions));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first question calls refresh() on resume; other questions reveal their options
        // only once refresh() is called on them.
        if (questionIndex == 0) {
            refresh();
        }
        // The player is recreated on each resume because onPause releases it.
        player = MediaPlayer.create(getActivity(), R.raw.correct_answer);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.release();
        player = null;
        // The focus a correct answer's tone took is given back with the player.
        audioManager.abandonAudioFocus(null);
        // Removing pending runnables stops them from touching views or finishing the activity
        // after the fragment pauses.
        handler.removeCallbacks(showOptionsRunnable);
        handler.removeCallbacks(advanceRunnable);
    }

    /**
     * Requests full focus on the notification stream with no change listener, and returns true
     * only when the request is granted.
     */
    final boolean requestAudioFocus(){
        int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_NOTIFICATION,
                AudioManager.AUDIOFOCUS_GAIN);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
    }

    @Override
    public void refresh() {
        // A completed quiz shows its options at once; otherwise they appear after 2000 ms through
        // showOptionsRunnable, which onPause can cancel.
        if (this.getArguments().getBoolean("isQuizCompleted")) {
            optionsList.setVisibility(View.VISIBLE);
        } else {
            handler.postDelayed(showOptionsRunnable, 2000);
        }
    }

    /**
     * The parameter order differs from NextQuestionRunnable's constructor, which takes the count
     * before the index; the call below puts them in its order.
     */
    final Runnable createAdvanceRunnable(int questionIndex, int numOfQuestions, int quizId) {
        return new NextQuestionRunnable(this, numOfQuestions, questionIndex, quizId);
    }
}
