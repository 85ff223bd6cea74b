/*
 * Caches the logo and name views of one sponsor row.
 */
package io.aida.carrot.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class SponsorViewHolder {
   ImageView logoView;
   TextView nameView;
}
