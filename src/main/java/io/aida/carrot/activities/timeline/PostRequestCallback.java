/*
 * Completion callback for the Facebook feed post in the batch. Its response is not inspected.
 */
package io.aida.carrot.activities.timeline;

import com.facebook.Request;
import com.facebook.Response;

class PostRequestCallback implements Request.Callback {
    final PostMessageCallback parent;

    PostRequestCallback(PostMessageCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(Response response) {
    }
}
