/*
 * Groups the name, description and image views of one speaker card.
 */
package io.aida.carrot.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class SpeakerViewHolder {
   TextView nameView;
   TextView descriptionView;
   ImageView imageView;
}
