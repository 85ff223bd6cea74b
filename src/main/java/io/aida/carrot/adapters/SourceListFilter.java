package io.aida.carrot.adapters;

import android.widget.Filter;

import io.aida.carrot.faq.ExhibitorList;

/**
 * Filters exhibitors by name. Null or empty text yields a copy of the full list.
 */
class SourceListFilter extends Filter {
    final ExhibitorAdapter adapter;

    SourceListFilter(ExhibitorAdapter exhibitorAdapter) {
        this.adapter = exhibitorAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        ExhibitorList list = adapter.items.copy();
        if (charSequence != null && charSequence.length() != 0) {
            list = adapter.items.searchByName(charSequence.toString());
        }
        filterResults.values = list;
        filterResults.count = list.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        if (filterResults.values != null) {
            // Refilled in place because the ArrayAdapter base holds this same list object.
            adapter.exhibitors.clear();
            adapter.exhibitors.addAll((ExhibitorList) filterResults.values);
            adapter.notifyDataSetChanged();
        }
    }
}
