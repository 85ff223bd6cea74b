/*
 * Holds the single title view of a quiz row, found by the R.id.name id in the inflated layout.
 */
package io.aida.carrot.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.aida.carrot.tanishq.R;

public class QuizViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public QuizViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.name);

    }
}
