package com.parse;

/**
 * Test-only: Robolectric makes a new Application for every test, but Parse keeps its state in statics
 * for the whole sandbox. Tearing it down lets each test's Carrot.onCreate run Parse.initialize again.
 */
public final class ParseTestSupport {
    private ParseTestSupport() {
    }

    public static void reset() {
        ParseEventuallyQueue queue = Parse.eventuallyQueue;
        if (queue != null) {
            queue.pause();
            if (queue instanceof ParseCommandCache && ((ParseCommandCache) queue).notifier == null) {
                Parse.eventuallyQueue = null;
            }
        }
        if (Parse.isInitialized()) {
            Parse.destroy();
        }
    }
}
