/*
 * Receives a poll list, sorts it in place newest first with PollDateComparator, hands it to the
 * activity's adapter and refreshes the view. The sort changes the order of the list object it is
 * given.
 */
package io.aida.carrot.activities.polls;

import io.aida.carrot.faq.PollList;
import io.aida.carrot.util.ResultCallback;

import java.util.Collections;

class PollsLoadListener extends ResultCallback<PollList> {
    final PollsActivity pollsActivity;

    PollsLoadListener(PollsActivity activity){
        this.pollsActivity = activity;
    }

    @Override
    public void onResult(PollList pollList) {
        Collections.sort(pollList, new PollDateComparator(this));
        pollsActivity.pollsAdapter.setPolls(pollList);
        pollsActivity.pollsAdapter.notifyDataSetChanged();
    }
}
