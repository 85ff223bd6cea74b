package io.aida.carrot.adapters;

import io.aida.carrot.faq.Speaker2;

/**
 * Pairs a speaker with the id of their pending request.
 */
class ProfileCount {
    private int requestId;
    private Speaker2 speaker;

    public ProfileCount(Speaker2 speaker, int requestId) {
        this.speaker = speaker;
        this.requestId = requestId;
    }

    public Speaker2 getSpeaker() {
        return this.speaker;
    }

    public int getRequestId() {
        return this.requestId;
    }
}
