/*
 * Installs the layout's toolbar as the activity's action bar, shows the up arrow and sets the
 * title.
 */
package io.aida.carrot.util;

import android.support.v7.widget.Toolbar;

import io.aida.carrot.tanishq.R;

public class ToolbarHelper {
    private android.support.v7.app.AppCompatActivity activity;

    public ToolbarHelper(android.support.v7.app.AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Call after setContentView. If R.id.toolbar is not found, getSupportActionBar returns null
     * and the next call throws.
     */
    public void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // hand the toolbar to the activity, then configure the bar it returns
        activity.setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
    }
}
