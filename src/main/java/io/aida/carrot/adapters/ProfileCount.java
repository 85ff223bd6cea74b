package io.aida.carrot.adapters;

import io.aida.carrot.faq.Speaker2;

/**
 * Pairs a speaker with the id of their pending request, which is stored as count.
 */
class ProfileCount {
    private int count;
    private Speaker2 speaker;

    public ProfileCount(Speaker2 speaker, int count) {
        this.speaker = speaker;
        this.count = count;
    }

    public Speaker2 getSpeaker() {
        return this.speaker;
    }

    public int getCount() {
        return this.count;
    }
}
