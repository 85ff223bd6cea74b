/*
 * Lazily created, process-wide store of Edition objects keyed by edition id.
 */
package io.aida.carrot.services;

import io.aida.carrot.faq.Edition;

import java.util.HashMap;
import java.util.Map;

public class ConnectCache {

    private static ConnectCache instance;
    private static final Object lock = new Object();
    private Map<Integer,Edition> cache = new HashMap<>();

    /**
     * Creates the single instance under the lock on first use. The second null check stops two
     * callers that both saw null from each creating one.
     */
    public static ConnectCache getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new ConnectCache();
            }
            return instance;
        }
    }

    /**
     * Null editions are ignored, and an edition with an id already present replaces the earlier
     * one.
     */
    public void put(Edition edition) {
        if (edition != null) {
            cache.put(edition.getEditionId(), edition);
        }
    }

    public Edition get(int editionId) {
        return cache.get(editionId);
    }
}
