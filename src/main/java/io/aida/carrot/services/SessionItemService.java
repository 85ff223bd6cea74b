/*
 * Thin wrapper that builds a SessionDatabase from the context and returns the tweets it stores for
 * an edition.
 */
package io.aida.carrot.services;

import android.content.Context;

import io.aida.carrot.data.SessionDatabase;
import io.aida.carrot.faq.TweetList;

public class SessionItemService {
    private final SessionDatabase sessionDatabase;

    public SessionItemService(Context context) {
        sessionDatabase = new SessionDatabase(context);
    }

    public TweetList getTweets(int edition) {
        return sessionDatabase.getTweets(edition);
    }
}
