/*
 * Binds each drawer entry built in NavigationActivity.onResume to its shortcut, so a tap starts
 * that shortcut's intent.
 */
package io.aida.carrot.activities;

import android.view.View;

import io.aida.carrot.faq.Shortcut;

/**
 * Starts the shortcut's screen and closes the drawer.
 */
class ShortcutClickListener implements View.OnClickListener {
    final NavigationActivity activity;
    final Shortcut shortcut;

    ShortcutClickListener(NavigationActivity activity, Shortcut shortcut) {
        this.activity = activity;
        this.shortcut = shortcut;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(shortcut.getIntent());
        // drawerLayout is package-visible on NavigationActivity for this call, so the drawer is
        // shut when the user comes back.
        activity.drawerLayout.closeDrawers();
    }
}
