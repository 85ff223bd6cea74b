/*
 * Narrows SearchableConnectAdapter's rows by a case-insensitive substring match on speaker full
 * names. android.widget.Filter runs performFiltering off the UI thread and publishResults on it,
 * and the published list replaces the adapter's filteredSpeakers.
 */
package io.aida.carrot.adapters;

import android.widget.Filter;

import io.aida.carrot.faq.Speaker2;

import java.util.ArrayList;
import java.util.List;

class ConnectFilter extends Filter {
    final SearchableConnectAdapter adapter;

    ConnectFilter(SearchableConnectAdapter searchableConnectAdapter) {
        this.adapter = searchableConnectAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        List<Speaker2> items = new ArrayList();
        // A null or empty query restores every speaker, in the adapter's current sorted order.
        if (constraint == null || constraint.length() == 0) {
            items.addAll(this.adapter.allSpeakers);
        } else {
            // Both sides are lowercased with the default locale, so the query "an" matches both
            // "Anna" and "Ryan".
            String query = constraint.toString().toLowerCase();
            for (Speaker2 speaker : this.adapter.allSpeakers) {
                if (speaker.getFullName().toLowerCase().contains(query)) {
                    items.add(speaker);
                }
            }
        }
        filterResults.values = items;
        filterResults.count = items.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            this.adapter.filteredSpeakers = (List) results.values;
            this.adapter.notifyDataSetChanged();
        }
    }
}
