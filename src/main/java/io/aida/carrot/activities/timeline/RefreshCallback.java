/*
 * Rebuilds the timeline when the quiz fetch returns, by having the activity read all items from
 * the aggregator again.
 */
package io.aida.carrot.activities.timeline;

import io.aida.carrot.faq.Quiz;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

class RefreshCallback extends ResultCallback<List<Quiz>> {
    final TimelineActivity activity;

    RefreshCallback(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<Quiz> result) {
        activity.reloadItems();
    }
}
