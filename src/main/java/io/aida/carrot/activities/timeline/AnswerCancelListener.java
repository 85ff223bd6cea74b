/*
 * Handles Cancel on the card sign-in prompt. The empty body leaves closing to the dialog's own
 * button handling.
 */
package io.aida.carrot.activities.timeline;

import android.content.DialogInterface;

class AnswerCancelListener implements DialogInterface.OnClickListener {
    final TimelineViewHolder holder;

    AnswerCancelListener(TimelineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
