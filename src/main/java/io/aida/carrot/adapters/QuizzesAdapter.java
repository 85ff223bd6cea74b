/*
 * Lists quizzes in a RecyclerView. Rows whose quiz id is in the read set are shaded, and each row
 * gets a QuizClickListener for its quiz. The activity is package-visible so that listener and the
 * dialog buttons can start activities from it. setQuizzes and setReadQuizIds only swap references
 * and call no notify method, so the list changes on screen only after the caller refreshes it.
 */
package io.aida.carrot.adapters;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.aida.carrot.activities.quiz.QuizzesActivity;
import io.aida.carrot.faq.Quiz;
import io.aida.carrot.tanishq.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuizzesAdapter extends RecyclerView.Adapter<QuizViewHolder> {

    QuizzesActivity activity;
    private List<Quiz> quizzes;
    private final LayoutInflater inflater;
    private Set<Integer> readQuizIds;

    public QuizzesAdapter(QuizzesActivity activity) {
        this.activity = activity;
        this.quizzes = new ArrayList<>();
        this.readQuizIds = new HashSet<>();
        this.inflater = LayoutInflater.from(activity);

    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.simple_list_layout, parent, false);
        return new QuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuizViewHolder holder, int position) {
        Quiz quiz = quizzes.get(position);
        holder.titleView.setText(quiz.getTitle());

        // A read quiz gets the read-card background and any other quiz gets white. For example,
        // with read ids {2}, quiz 2 is shaded and quiz 3 is white. The color is set on every bind
        // so a recycled row drops its earlier shade.
        int bgResId = readQuizIds.contains(quiz.getId()) ? R.color.quiz_card_read_bg : R.color.white_color;
        holder.itemView.setBackgroundColor(activity.getResources().getColor(bgResId));
        // A new listener is created on each bind and carries the Quiz itself, not its position.
        holder.itemView.setOnClickListener(new QuizClickListener(this,quiz));

    }



    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    public void setQuizzes(List<Quiz> quizzes) {
        this.quizzes = quizzes;
    }

    public void setReadQuizIds(Set<Integer> readQuizIds) {
        this.readQuizIds = readQuizIds;
    }

    /**
     * Builds and shows a two-button dialog. "Sign In" starts the login flow through
     * QuizSignInListener, and "Cancel" only closes the dialog.
     */
    final void showSignInDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Sign in to take this Quiz.")
                .setTitle("Sign In");

        builder.setPositiveButton("Sign In", new QuizSignInListener(this));
        builder.setNegativeButton("Cancel", new QuizSignInCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
