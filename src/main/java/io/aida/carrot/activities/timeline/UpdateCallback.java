/*
 * Rebuilds the timeline once the poll fetch returns, by having the activity reload all items from
 * the aggregator.
 */
package io.aida.carrot.activities.timeline;

import io.aida.carrot.faq.PollList;
import io.aida.carrot.util.ResultCallback;

class UpdateCallback extends ResultCallback<PollList> {
    final TimelineActivity activity;

    UpdateCallback(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PollList pollList) {
        activity.reloadItems();
    }
}
