package io.aida.carrot.context.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

/**
 * Re-posts each incoming message as a MessageTask on the wrapped handler, so the handling runs on
 * that handler's thread.
 */
public class ScanResultHandler extends Handler {
    private final Handler handler;

    public ScanResultHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        Bundle data = msg.getData();
        Messenger messenger = msg.replyTo;
        // Only msg.what travels with the task.
        handler.post(new MessageTask(this,what));
    }
}
