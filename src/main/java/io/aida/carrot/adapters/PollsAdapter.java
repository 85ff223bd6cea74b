/*
 * Lists polls in a RecyclerView. Rows whose poll id is in the read set are shaded, and each row
 * gets a PollClickListener. The polls list and the activity are package-visible so that listener
 * can open a poll or call showSignInDialog. setPolls and setReadPollIds only swap references and
 * call no notify method, so the list changes on screen only after the caller refreshes it.
 */
package io.aida.carrot.adapters;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.aida.carrot.activities.polls.PollsActivity;
import io.aida.carrot.faq.Poll;
import io.aida.carrot.tanishq.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PollsAdapter extends RecyclerView.Adapter<PollViewHolder> {

    List<Poll> polls;
    PollsActivity activity;
    private final LayoutInflater inflater;
    private Set<Integer> readPollIds;

    public PollsAdapter(PollsActivity activity) {
        this.activity = activity;
        this.polls = new ArrayList<>();
        this.readPollIds = new HashSet<>();
        this.inflater = LayoutInflater.from(activity);

    }

    @Override
    public PollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.simple_list_layout, parent, false);
        return new PollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PollViewHolder holder, int position) {
        Poll poll = polls.get(position);
        holder.titleView.setText(poll.getTitle());

        // A read poll gets the read-card background and any other poll gets white. For example,
        // with read ids {4}, poll 4 is shaded and poll 5 is white. The color is set on every bind
        // because a recycled row may have been shaded before.
        int bgResId = readPollIds.contains(poll.getId()) ? R.color.quiz_card_read_bg : R.color.white_color;
        holder.itemView.setBackgroundColor(activity.getResources().getColor(bgResId));
        // A new listener is created on each bind and carries this row's position.
        holder.itemView.setOnClickListener(new PollClickListener(this,position));

    }



    @Override
    public int getItemCount() {
        return polls.size();
    }

    public void setPolls(List<Poll> polls) {
        this.polls = polls;
    }

    public void setReadPollIds(Set<Integer> readPollIds) {
        this.readPollIds = readPollIds;
    }


    /**
     * Builds and shows a two-button dialog. "Sign In" starts the login flow through
     * PollSignInListener, and "Cancel" only closes the dialog.
     */
    final void showSignInDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Sign in to answer Polls.")
                .setTitle("Sign In");

        builder.setPositiveButton("Sign In", new PollSignInListener(this));
        builder.setNegativeButton("Cancel", new PollSignInCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
