/*
 * Holds a launch shortcut: an integer code, a title, an Android Intent to start, and a flag for
 * refreshing on launch.
 */
package io.aida.carrot.faq;

import android.content.Intent;

public class Shortcut {

    /**
     * The three-argument constructor leaves this false; only the four-argument one sets it.
     */
    private boolean refreshOnLaunch = false;
    private int code;
    private String title;
    private Intent intent;

    public Shortcut(int code, String title, Intent intent) {
        this.code = code;
        this.title = title;
        this.intent = intent;
    }

    public Shortcut(int code, String title, Intent intent, boolean refreshOnLaunch) {
        this.code = code;
        this.title = title;
        this.intent = intent;
        this.refreshOnLaunch = refreshOnLaunch;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public Intent getIntent() {
        return intent;
    }
}
