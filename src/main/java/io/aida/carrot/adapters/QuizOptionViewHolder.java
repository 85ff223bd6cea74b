/*
 * Caches the text view of one quiz option row and is stored in the row's tag.
 */
package io.aida.carrot.adapters;

import android.widget.TextView;

class QuizOptionViewHolder {
   final QuizOptionsAdapter adapter;
   TextView textView;

   QuizOptionViewHolder(QuizOptionsAdapter adapter) {
      this.adapter = adapter;
   }
}
