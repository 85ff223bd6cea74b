/*
 * Receives the result of sending the attendee's Facebook details to the attendee service. It logs
 * an error only when the result is false.
 */
package io.aida.carrot.activities.timeline;

import android.util.Log;

import io.aida.carrot.util.ResultCallback;

class FbConnectCallback extends ResultCallback<Boolean> {
    final FbUserCallback parent;

    FbConnectCallback(FbUserCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Boolean result) {
        if (!result) {
            Log.e("Fb Connect", "Unable to send attendee fb connect information", null);
        }
    }
}
