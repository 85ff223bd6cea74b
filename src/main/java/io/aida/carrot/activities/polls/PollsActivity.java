/*
 * Lists the polls for the stored event and edition in a RecyclerView. On each resume it marks
 * answered polls in the adapter, then shows the cached polls at once by calling PollsLoadListener
 * directly. It then starts a fetch that reports through the same listener, so both the cached and
 * the fetched list are sorted newest first before display.
 */
package io.aida.carrot.activities.polls;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.aida.carrot.activities.NavigationMenuActivity;
import io.aida.carrot.adapters.PollsAdapter;
import io.aida.carrot.faq.PollList;
import io.aida.carrot.services.PollService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

public class PollsActivity extends NavigationMenuActivity {
    private PollService pollService;
    PollsAdapter pollsAdapter;
    /**
     * Created with the activity, but it reads pollsAdapter only when called, which is after
     * onCreate has set the adapter.
     */
    private ResultCallback<PollList> pollsListener = new PollsLoadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setupContent(savedInstanceState, R.layout.polls);
        pollService = new PollService(this);
        pollsAdapter = new PollsAdapter(this);
        RecyclerView pollList= (RecyclerView)findViewById(R.id.poll_items);
        pollList.setAdapter(pollsAdapter);
        pollList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        int edition_id=PrefsHelper.getEdition(this);
        int event_id=PrefsHelper.getEvent(this);

        pollsAdapter.setReadPollIds(pollService.getAnsweredOptionIds(edition_id));
        // Cached data first, so the list is filled before the fetch returns.
        pollsListener.onResult(pollService.getPolls(event_id, edition_id));
        pollService.fetchPollsForEdition(event_id, edition_id, pollsListener);
    }

    @Override
    public String getActionBarTitle() {
        return "Polls";
    }
}
