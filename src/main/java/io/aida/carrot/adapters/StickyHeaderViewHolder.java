/*
 * Caches the category text view of one sticky header.
 */
package io.aida.carrot.adapters;

import android.widget.TextView;

class StickyHeaderViewHolder {
   TextView headerView;
}
