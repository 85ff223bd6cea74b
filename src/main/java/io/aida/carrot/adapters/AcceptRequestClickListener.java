/*
 * Asks the user to confirm accepting one speaker's chat request. The speaker supplies the name in
 * the prompt. Proceed hands off to AcceptDialogListener, which reads this listener's adapter and
 * profileCount, and Cancel only dismisses the dialog.
 */
package io.aida.carrot.adapters;

import android.view.View;

import io.aida.carrot.faq.Speaker2;

class AcceptRequestClickListener implements View.OnClickListener {
    final ConnectAdapter adapter;
    final ProfileCount profileCount;
    final Speaker2 speaker;

    AcceptRequestClickListener(ConnectAdapter connectAdapter, Speaker2 speaker, ProfileCount profileCount) {
        this.adapter = connectAdapter;
        this.speaker = speaker;
        this.profileCount = profileCount;
    }

    @Override
    public void onClick(View v) {
        this.adapter.showDialog("Chat Request", String.format("Accept chat request from %s?", this.speaker.getFullName()), "Proceed", true, new AcceptDialogListener(this), "Cancel", true);
    }
}
