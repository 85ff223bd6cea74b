package io.aida.carrot.adapters;

import android.widget.TextView;

/**
 * Tag object that caches a row's three text views.
 */
class ThreeTextHolder {
    TextView titleView;
    TextView subtitleView;
    TextView detailView;
}
