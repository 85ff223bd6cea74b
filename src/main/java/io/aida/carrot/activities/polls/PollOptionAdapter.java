/*
 * List adapter over the option texts that paints the row at selectedPosition in the secondary
 * colour. PollOptionClickListener sets selectedPosition and then calls notifyDataSetChanged to
 * repaint.
 */
package io.aida.carrot.activities.polls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import io.aida.carrot.tanishq.R;

import java.util.List;

class PollOptionAdapter extends ArrayAdapter<String> {
    final PollActivity pollActivity;
    /**
     * Row index to highlight; -1 highlights nothing.
     */
    public Integer selectedPosition;

    public PollOptionAdapter(PollActivity activity, Context context, int resource, int textViewResourceId, List<String> objects, Integer position) {
        super(context, resource, textViewResourceId, objects);
        this.pollActivity = activity;
        this.selectedPosition=position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view= super.getView(position, convertView, parent);
        // selectedPosition is unboxed for this comparison, and -1 never equals a real position.
        if(position ==selectedPosition){
            view.findViewById(R.id.bg).setBackgroundColor(pollActivity.getResources().getColor(R.color.custom_secondary_color));
        }
        return view;
    }
}
