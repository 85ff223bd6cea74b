/*
 * Connect tab that lists attendees and connection requests in a searchable RecyclerView. refresh()
 * asks DelegateService to fetch attendees and connects, and ConnectionsCallback and
 * PendingCallback push the results into the shared adapter. It also applies whatever the service
 * returns at that moment right away. While the fragment is resumed, a local "connect_message"
 * broadcast makes ConnectMessageReceiver fetch messages, which then updates the adapter's unread
 * counts. onCreateView must run before refresh(), because refresh() uses the service and adapter
 * created there.
 */
package io.aida.carrot.activities.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.aida.carrot.adapters.SearchableConnectAdapter;
import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.faq.Speaker2;
import io.aida.carrot.services.ConnectMessageService;
import io.aida.carrot.services.DelegateService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

import static io.aida.carrot.util.PrefsHelper.getEdition;
import static io.aida.carrot.util.PrefsHelper.getEvent;
import static io.aida.carrot.util.PrefsHelper.getIdentity;
import static io.aida.carrot.util.PrefsHelper.getToken;

public class ConnectFragment extends TitledFragment {
    /**
     * Package-visible so that ConnectionsCallback, PendingCallback and ReceiverResultCallback can
     * write into it.
     */
    SearchableConnectAdapter connectionsAdapter;
    /**
     * Used by ConnectMessageReceiver to fetch messages when a broadcast arrives.
     */
    ConnectMessageService connectService;
    /**
     * Created with the fragment, but registered only between onResume and onPause.
     */
    private BroadcastReceiver connectReceiver = new ConnectMessageReceiver(this);
    private DelegateService connectionService;
    /**
     * Each callback holds this fragment and updates connectionsAdapter when a result arrives.
     */
    private ResultCallback<List<Speaker2>> connectionsCallback = new ConnectionsCallback(this);
    private ResultCallback<List<ConnectionRequest>> pendingCallback = new PendingCallback(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        connectionService = new DelegateService(getActivity());
        connectService = new ConnectMessageService(getActivity());

        connectionsAdapter = new SearchableConnectAdapter(getActivity());

        final View view = inflater.inflate(R.layout.connections, container, false);

        final EditText editText = (EditText) view.findViewById(R.id.connections_search_text);
        editText.setVisibility(View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(final Editable s) {
                // Each edit re-filters the adapter with the whole current text, not just the
                // changed characters.
                connectionsAdapter.getFilter().filter(s.toString());
                connectionsAdapter.notifyDataSetChanged();
            }

            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
            }
        });

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.connections_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(connectionsAdapter);
        // Touching the list hides the keyboard opened by the search field; the listener does not
        // consume the touch, so scrolling still works.
        recyclerView.setOnTouchListener(new HideKeyboardOnTouchListener(this, editText));

        return view;
    }

    @Override
    public void refresh() {
        // Returns early when the fragment is detached or no identity is stored, since every
        // request below needs the identity.
        if (getActivity() == null || getIdentity(getActivity()) == null) {
            return;
        }

        String identity = getIdentity(getActivity());
        int eventId = getEvent(getActivity());
        int editionId = getEdition(getActivity());
        String token = getToken(getActivity());
        connectionService.fetchAttendees(eventId, editionId, identity, token, connectionsCallback);
        connectionService.fetchConnects(eventId, identity, token, pendingCallback);
        // Whatever getConnects() and getAttendees() return now is applied at once; if the fetch
        // callbacks run later, their lists replace these.
        connectionsAdapter.setConnections(connectionService.getConnects());
        // Reuses the attendees callback, so the immediate list and fetched results both go through
        // setSpeakers.
        connectionsCallback.onResult(connectionService.getAttendees());
    }


    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // refresh() runs on every resume, before the receiver is registered, so the data reloads
        // each time the tab comes back.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                connectReceiver, new IntentFilter("connect_message"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume; broadcasts sent while the fragment is paused are
        // not received.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                connectReceiver);
    }

    @Override
    public String getTitle() {
        return "Connect";
    }
}
