/*
 * Handles a tap on one poll row. When no identity is stored, it asks the adapter to show its
 * sign-in dialog. Otherwise it opens PollActivity with the poll's id in the "poll_id" extra.
 */
package io.aida.carrot.adapters;

import android.content.Intent;
import android.view.View;

import io.aida.carrot.activities.polls.PollActivity;
import io.aida.carrot.faq.Poll;
import io.aida.carrot.util.PrefsHelper;

class PollClickListener implements View.OnClickListener {
    final PollsAdapter adapter;
    /**
     * Fixed when the listener is created at bind time.
     */
    final int position;

    PollClickListener(PollsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        String identity = PrefsHelper.getIdentity(adapter.activity);
        if (identity == null) {
            adapter.showSignInDialog();
        } else {
            // The stored position indexes the adapter's polls list as it is at tap time.
            Poll poll = adapter.polls.get(position);
            Intent intent = new Intent(adapter.activity, PollActivity.class);
            intent.putExtra("poll_id", poll.getId());
            adapter.activity.startActivity(intent);
        }
    }
}
