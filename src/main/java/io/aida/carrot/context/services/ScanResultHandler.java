/*
 * Handler that moves each incoming message's what code onto another handler's thread by posting a
 * MessageTask there; no other part of the message is passed on.
 */
package io.aida.carrot.context.services;

import android.os.Handler;
import android.os.Message;

public class ScanResultHandler extends Handler {
    private final Handler handler;

    public ScanResultHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        handler.post(new MessageTask(this,msg.what));
    }
}
