package io.aida.carrot.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import io.aida.carrot.tanishq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows strings in the "name" text view of the given layout, filterable by the search text. It
 * shows and filters a copy, so the list passed in stays whole.
 */
public class StringListAdapter extends ArrayAdapter<String> {

    private final List<String> source;

    public StringListAdapter(Context context, int layoutResId, List<String> items) {
        super(context, layoutResId, R.id.name, new ArrayList<String>(items));
        this.source = items;
    }

    /**
     * The id is the string's index in the list passed in, so it stays the same across filters.
     */
    @Override
    public long getItemId(int position) {
        return source.indexOf(getItem(position));
    }
}
