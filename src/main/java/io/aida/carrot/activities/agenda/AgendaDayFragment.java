/*
 * Builds a list screen of the events for one day and group within an edition. onCreateView reads
 * three fragment arguments: the day as epoch milliseconds, the group string and the edition id. It
 * asks EditionService for that edition's items on that day and hands the list to an
 * AgendaItemAdapter on a vertical RecyclerView. The arguments must be set before the view is
 * created, since each read calls a method on the result of getArguments().
 */
package io.aida.carrot.activities.agenda;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.aida.carrot.faq.Event;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;

import java.util.Date;
import java.util.List;

public class AgendaDayFragment extends Fragment {
    private Date day;
    private String group;
    private int editionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        day = new Date();
        // The "day" argument is a long count of milliseconds since the epoch, wrapped in a Date
        // because getItemsOn takes one.
        day.setTime(getArguments().getLong("day"));
        group = getArguments().getString("group");
        editionId = getArguments().getInt("editionId");
        EditionService editionService = new EditionService(getActivity());
        // Sessions are looked up once per view creation; the adapter's list is not refreshed while
        // this view lives.
        List<Event> sessions = editionService.getEdition(editionId).getItemsOn(day, group);

        View view = inflater.inflate(R.layout.agenda_simple, container, false);


        RecyclerView items = (RecyclerView) view.findViewById(R.id.agenda_items);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        items.setHasFixedSize(true);

        // use a linear layout manager
        items.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        // specify an adapter
        AgendaItemAdapter itemAdapter = new AgendaItemAdapter(this.getActivity(), sessions);
        items.setAdapter(itemAdapter);

        return view;

    }
}
