/*
 * Caches a row's title, date and toggle views; EditionsAdapter stores it as the row view's tag.
 */
package io.aida.carrot.adapters;

import android.widget.TextView;
import android.widget.ToggleButton;

class EditionViewHolder {
    final EditionsAdapter adapter;
    TextView firstLine;
    TextView secondLine;
    ToggleButton toggle;

    EditionViewHolder(EditionsAdapter editionsAdapter) {
        this.adapter = editionsAdapter;
    }
}
