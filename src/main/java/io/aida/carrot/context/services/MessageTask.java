/*
 * Runnable pairing a message code with the ScanResultHandler that received it, run on the handler
 * the code was reposted to.
 */
package io.aida.carrot.context.services;

class MessageTask implements Runnable {
    final ScanResultHandler owner;
    final int what;

    MessageTask(ScanResultHandler scanResultHandler, int what) {
        this.owner = scanResultHandler;
        this.what = what;
    }

    @Override
    public void run() {
        switch (what){
            default:
        }
    }
}
