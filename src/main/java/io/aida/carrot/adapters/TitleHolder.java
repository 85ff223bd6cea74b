package io.aida.carrot.adapters;

import android.widget.TextView;

/**
 * Tag object that caches a sticky header's title view.
 */
class TitleHolder {
    TextView title;
}
