package io.aida.carrot.activities;

import io.aida.carrot.services.SignUpResult;

/**
 * Callback for service responses
 */
public interface ServiceResultCallback {
    /**
     * Receives the SignUpResult of a service call.
     */
    void onResult(final SignUpResult result);
}
