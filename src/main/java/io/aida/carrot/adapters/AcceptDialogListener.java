package io.aida.carrot.adapters;

import android.content.DialogInterface;

class AcceptDialogListener implements DialogInterface.OnClickListener {
    final AcceptRequestClickListener clickListener;

    AcceptDialogListener(AcceptRequestClickListener acceptRequestClickListener) {
        this.clickListener = acceptRequestClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getCount holds the connection request id, so the accept call gets a request id rather
        // than a speaker id.
        this.clickListener.adapter.acceptRequest(this.clickListener.count.getCount());
    }
}
