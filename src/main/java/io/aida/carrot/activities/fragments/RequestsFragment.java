/*
 * Requests tab that lists attendees and connection requests in a RecyclerView backed by
 * ConnectAdapter, using the connections layout. refresh() runs on every resume and asks
 * DelegateService to fetch attendees and connects. It applies whatever the service returns at that
 * moment right away. RequestsCallback and SuggestionsCallback then apply the fetched results.
 * onCreateView must run first, because refresh() uses the service and adapter created there.
 */
package io.aida.carrot.activities.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.aida.carrot.adapters.ConnectAdapter;
import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.faq.Speaker2;
import io.aida.carrot.services.DelegateService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

import static io.aida.carrot.util.PrefsHelper.getEdition;
import static io.aida.carrot.util.PrefsHelper.getEvent;
import static io.aida.carrot.util.PrefsHelper.getIdentity;
import static io.aida.carrot.util.PrefsHelper.getToken;

public class RequestsFragment extends TitledFragment {

    /**
     * Package-visible so that RequestsCallback and SuggestionsCallback can update it.
     */
    ConnectAdapter requestsAdapter;
    private DelegateService requestService;
    private ResultCallback<List<Speaker2>> requestsCallback = new RequestsCallback(this);
    private ResultCallback<List<ConnectionRequest>> suggestionsCallback = new SuggestionsCallback(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        requestService = new DelegateService(getActivity());

        requestsAdapter = new ConnectAdapter(getActivity());

        final View view = inflater.inflate(R.layout.connections, container, false);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.connections_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(requestsAdapter);

        return view;
    }

    @Override
    public void refresh() {
        // Returns early when the fragment is detached or no identity is stored, since both
        // requests need the identity.
        if (getActivity() == null || getIdentity(getActivity()) == null) {
            return;
        }

        int eventId = getEvent(getActivity());
        int editionId = getEdition(getActivity());
        String identity = getIdentity(getActivity());
        String token = getToken(getActivity());
        requestService.fetchAttendees(eventId, editionId, identity, token, requestsCallback);
        // Connects go to SuggestionsCallback, which sets them as the adapter's connections.
        requestService.fetchConnects(eventId, identity, token, suggestionsCallback);
        // Applied at once from the service; if the callbacks run later, their results replace
        // these lists.
        requestsAdapter.setConnections(requestService.getConnects());
        requestsCallback.onResult(requestService.getAttendees());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the lists each time the tab becomes visible again.
        refresh();
    }

    @Override
    public String getTitle() {
        return "Requests";
    }
}
