package io.aida.carrot.adapters;

import android.content.DialogInterface;

class AcceptDialogListener implements DialogInterface.OnClickListener {
    final AcceptRequestClickListener clickListener;

    AcceptDialogListener(AcceptRequestClickListener acceptRequestClickListener) {
        this.clickListener = acceptRequestClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The accept call gets the connection request id rather than a speaker id.
        this.clickListener.adapter.acceptRequest(this.clickListener.profileCount.getRequestId());
    }
}
