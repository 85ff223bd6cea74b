/*
 * Lists every speaker with the state of the user's chat connection to them and supports searching
 * them by name. setSpeakers stores and sorts the full list. setConnections indexes the user's own
 * requests and accepted connections by attendee id. It then calls updateUnreadCounts, which counts
 * unread messages on accepted connections, re-sorts with ProfileComparator and redraws. Rows come
 * from filteredSpeakers, which each sort resets to the whole list and ConnectFilter replaces with
 * its matches. Sending a request runs from the row button through a confirmation dialog to
 * sendRequest, and SearchLoadCallback feeds the new connection list back into setConnections.
 */
package io.aida.carrot.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.squareup.picasso.Picasso;

import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.faq.Speaker2;
import io.aida.carrot.services.ConnectMessageService;
import io.aida.carrot.services.DelegateService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchableConnectAdapter extends RecyclerView.Adapter<SearchCardHolder> implements Filterable {
    final Context context;
    /**
     * Read by binding and by ProfileComparator; a speaker absent here has neither a request from
     * the user nor an accepted connection.
     */
    Map<Integer, ConnectionRequest> connectionsById;
    List<Speaker2> allSpeakers;
    List<Speaker2> filteredSpeakers;
    /**
     * Keyed by connection id, not attendee id.
     */
    Map<Integer, Integer> unreadCounts;
    /**
     * Null until setConnections first runs, so updateUnreadCounts depends on that call having
     * happened.
     */
    private List<ConnectionRequest> connections;
    private final ConnectFilter filter;
    private final DelegateService delegateService;
    private final ConnectMessageService messageService;
    private final LayoutInflater inflater;

    public SearchableConnectAdapter(Context context) {
        this.connectionsById = new HashMap();
        this.allSpeakers = new ArrayList();
        this.filteredSpeakers = new ArrayList();
        this.unreadCounts = new HashMap();
        this.filter = new ConnectFilter(this);
        this.context = context;
        this.delegateService = new DelegateService(context);
        this.messageService = new ConnectMessageService(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SearchCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchCardHolder(this, this.inflater.inflate(R.layout.connect_card, parent, false), this.context);
    }

    @Override
    public void onBindViewHolder(SearchCardHolder holder, int position) {
        boolean myRequestAccepted;
        boolean isMyRequestPending;
        Speaker2 speaker = this.filteredSpeakers.get(position);
        holder.reset();
        holder.name.setText(speaker.getFullName());
        if (speaker.getDesignation() != null) {
            holder.designation.setText(speaker.getDesignation());
        }
        if (speaker.getCompany() != null) {
            holder.company.setText(speaker.getCompany());
        }
        holder.position = position;
        // The index holds only own requests and accepted connections, so a non-accepted entry here
        // is always the user's own pending request.
        ConnectionRequest connection = this.connectionsById.get(speaker.getId());
        if (connection == null || !Boolean.TRUE.equals(connection.isAccepted())) {
            myRequestAccepted = false;
        } else {
            myRequestAccepted = true;
        }
        if (connection == null || !Boolean.FALSE.equals(connection.isAccepted())) {
            isMyRequestPending = false;
        } else {
            isMyRequestPending = true;
        }
        // Accepted connections are white. All other rows take the connect background colour.
        holder.itemView.setBackgroundColor(myRequestAccepted ? Color.WHITE : this.context.getResources().getColor(R.color.connect_background));
        holder.itemView.setOnClickListener(new OpenChatClickListener(this, myRequestAccepted, connection));
        holder.button.setEnabled(!isMyRequestPending || !myRequestAccepted);
        // Accepted connections show no button.
        holder.button.setVisibility(myRequestAccepted ? View.GONE : View.VISIBLE);
        // There are three states. No entry gets the default request button and
        // SendRequestClickListener. An own pending request gets the pending background and an
        // informational dialog. An accepted connection gets neither, because its button is hidden.
        if (isMyRequestPending && !myRequestAccepted) {
            holder.button.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.chat_request_pending));
            holder.button.setOnClickListener(new PendingRequestClickListener(this, speaker));
        } else if (!isMyRequestPending) {
            holder.button.setOnClickListener(new SendRequestClickListener(this, speaker));
        }
        // The badge appears only for accepted connections whose unread count is above zero;
        // otherwise reset leaves it hidden.
        if (myRequestAccepted && this.unreadCounts.containsKey(Integer.valueOf(connection.getId())) && this.unreadCounts.get(Integer.valueOf(connection.getId())).intValue() > 0) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText(String.valueOf(this.unreadCounts.get(Integer.valueOf(connection.getId()))));
        }
        if (speaker.getPhoto() != null) {
            Picasso.with(this.context).load(Uri.parse(speaker.getPhoto())).into(holder.delegateImage, new SearchImageCallback(this, position, holder));
        }
    }

    @Override
    public int getItemCount() {
        return this.filteredSpeakers.size();
    }

    public void setSpeakers(List<Speaker2> speakers) {
        // The list is stored rather than copied, so the sort reorders the caller's list in place.
        this.allSpeakers = speakers;
        sortSpeakers();
        notifyDataSetChanged();
    }

    public void setConnections(List<ConnectionRequest> connections) {
        this.connectionsById = indexConnections(connections);
        this.connections = connections;
        // Sorting happens inside, after both maps are refreshed, because ProfileComparator reads
        // both.
        updateUnreadCounts();
    }

    public void updateUnreadCounts() {
        List<Integer> activeConnects = new ArrayList();
        // Only accepted connections are passed on, so pending requests never get a count.
        for (ConnectionRequest connection : this.connections) {
            if (connection.isAccepted()) {
                activeConnects.add(connection.getId());
            }
        }
        // The last-seen values for those connection ids feed countUnread, and its result replaces
        // the whole map.
        this.unreadCounts = this.messageService.countUnread(this.messageService.getLastSeen(activeConnects));
        sortSpeakers();
        notifyDataSetChanged();
    }

    private void sortSpeakers() {
        Collections.sort(this.allSpeakers, new ProfileComparator(this));
        // Any active search filter is lost here, because filteredSpeakers is cleared and refilled
        // with the full sorted list.
        this.filteredSpeakers.clear();
        this.filteredSpeakers.addAll(this.allSpeakers);
    }

    /**
     * The id is the speaker's id; the callback receives the whole updated connection list.
     */
    void sendRequest(int id) {
        this.delegateService.createConnect(PrefsHelper.getEvent(this.context), id, PrefsHelper.getIdentity(this.context), PrefsHelper.getToken(this.context), new SearchLoadCallback(this));
    }

    final void showDialog(String title, String message, String confirmText, boolean showPositive, DialogInterface.OnClickListener confirmBtnClickListener, String denyText, boolean showNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(title).setMessage(message);
        if (showPositive) {
            builder.setPositiveButton(confirmText, confirmBtnClickListener);
        }
        if (showNegative) {
            builder.setNegativeButton(denyText, null);
        }
        builder.show();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    // Own requests and accepted connections, keyed by the other attendee's id.
    private Map<Integer, ConnectionRequest> indexConnections(List<ConnectionRequest> connections) {
        Map<Integer, ConnectionRequest> result = new HashMap();
        for (ConnectionRequest c : connections) {
            if (c.isMyRequest() || c.isAccepted()) {
                // An incoming request that is not yet accepted is left out, so that speaker shows
                // the send-request button; if an attendee appears twice, the later entry wins.
                result.put(c.getConnectedAttendeeId(), c);
            }
        }
        return result;
    }
}
