/*
 * Shows the speakers who have sent the user a chat request that is not yet accepted, each with an
 * accept button. The rows are derived: setSpeakers and setConnections each store their input and
 * call rebuildItems, which joins the two lists, so either can be set first and rows appear only
 * once both hold data. Accepting runs from the card button to a confirmation dialog, then
 * acceptRequest and DelegateService, and finally ConnectionsLoadCallback. That callback feeds the
 * returned connection list back into setConnections, so the accepted request drops out of the
 * list.
 */
package io.aida.carrot.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.faq.Speaker2;
import io.aida.carrot.services.DelegateService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectAdapter extends RecyclerView.Adapter<ConnectCardHolder> {
    final Context context;
    private final DelegateService delegateService;
    private final LayoutInflater inflater;
    /**
     * Raw connection list from the server, read only by rebuildItems.
     */
    private List<ConnectionRequest> connections;
    private List<Speaker2> speakers;
    /**
     * Rows actually bound, in the order of the speakers list; replaced rather than mutated on
     * every rebuild.
     */
    private List<ProfileCount> items;

    public ConnectAdapter(Context context) {
        this.context = context;
        this.delegateService = new DelegateService(context);
        this.inflater = LayoutInflater.from(context);
        this.connections = new ArrayList();
        this.speakers = new ArrayList();
        this.items = new ArrayList();
    }

    @Override
    public ConnectCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConnectCardHolder(this.inflater.inflate(R.layout.connect_card, parent, false), this.context);
    }

    @Override
    public void onBindViewHolder(ConnectCardHolder holder, int position) {
        ProfileCount profileCount = this.items.get(position);
        Speaker2 speaker = profileCount.getSpeaker();
        // Clearing first keeps a recycled card from showing the previous speaker's designation,
        // company or photo when this speaker has none.
        holder.reset();
        holder.name.setText(speaker.getFullName());
        if (speaker.getDesignation() != null) {
            holder.designation.setText(speaker.getDesignation());
        }
        if (speaker.getCompany() != null) {
            holder.company.setText(speaker.getCompany());
        }
        holder.speakerId = speaker.getId();
        // Recorded so ConnectImageCallback can tell whether the card was rebound before its photo
        // finished loading.
        holder.position = position;
        if (speaker.getPhoto() != null) {
            Picasso.with(this.context).load(Uri.parse(speaker.getPhoto())).into(holder.delegateImage, new ConnectImageCallback(this, position, holder));
        }
        // The listener carries the ProfileCount so acceptance uses the request id, not the speaker
        // id.
        holder.button.setOnClickListener(new AcceptRequestClickListener(this, speaker, profileCount));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setSpeakers(List<Speaker2> speakers) {
        this.speakers = speakers;
        rebuildItems();
    }

    public void setConnections(List<ConnectionRequest> connections) {
        this.connections = connections;
        rebuildItems();
    }

    // Keeps only speakers that sent a still unanswered request, paired with that request's id.
    private void rebuildItems() {
        List<ConnectionRequest> active = filterActive(this.connections);
        Map<Integer, Integer> connectsBySpeakerId = new HashMap();
        for (ConnectionRequest connection : active) {
            if (!connection.isAccepted()) {
                // Keyed by the other attendee's id; if one attendee has two such requests, the
                // later one in the list wins.
                connectsBySpeakerId.put(connection.getConnectedAttendeeId(), connection.getId());
            }
        }
        this.items = new ArrayList();
        // Speakers with no matching request are dropped, and a request whose attendee is missing
        // from the speakers list produces no row.
        for (Speaker2 sp : this.speakers) {
            if (connectsBySpeakerId.keySet().contains(Integer.valueOf(sp.getId()))) {
                this.items.add(new ProfileCount(sp, connectsBySpeakerId.get(Integer.valueOf(sp.getId())).intValue()));
            }
        }
        notifyDataSetChanged();
    }

    private List<ConnectionRequest> filterActive(List<ConnectionRequest> connections) {
        List<ConnectionRequest> result = new ArrayList();
        for (ConnectionRequest c : connections) {
            if (!c.isMyRequest() && !c.isAccepted()) {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * The id is a request id; the event, identity and token come from stored preferences.
     */
    void acceptRequest(int id) {
        this.delegateService.acceptConnect(PrefsHelper.getEvent(this.context), id, PrefsHelper.getIdentity(this.context), PrefsHelper.getToken(this.context), new ConnectionsLoadCallback(this));
    }

    final void showDialog(String title, String message, String confirmText, boolean showPositive, DialogInterface.OnClickListener confirmBtnClickListener, String denyText, boolean showNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(title).setMessage(message);
        if (showPositive) {
            builder.setPositiveButton(confirmText, confirmBtnClickListener);
        }
        if (showNegative) {
            // A null listener makes the negative button only dismiss the dialog.
            builder.setNegativeButton(denyText, null);
        }
        builder.show();
    }
}
