package io.aida.carrot.activities;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.aida.carrot.faq.Shortcut;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for screens with the navigation drawer. The screen's layout, with no toolbar of its own,
 * goes into the content frame of the navigation layout, under the toolbar, which shows
 * getActionBarTitle() and opens the drawer.
 */
public abstract class NavigationActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout navigationItems;

    /**
     * Subclasses call this instead of super.onCreate. The layout's views can be found on return.
     */
    protected void setupContent(Bundle savedInstanceState, int layout) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation);
        getLayoutInflater().inflate(layout, (ViewGroup) findViewById(R.id.content_frame));

        new ToolbarHelper(this).setupToolbar(getActionBarTitle());

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationItems = (LinearLayout) findViewById(R.id.navigation_items);
    }

    /**
     * The same as setupContent.
     */
    protected void setupSubContent(Bundle savedInstanceState, int layout) {
        setupContent(savedInstanceState, layout);
    }

    /**
     * The entries are rebuilt on every resume, so signing in or out changes them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        navigationItems.removeAllViews();
        for (Shortcut shortcut : buildNavigationItems()) {
            TextView itemView = (TextView) getLayoutInflater().inflate(R.layout.navigation_item, navigationItems, false);
            itemView.setText(shortcut.getTitle());
            itemView.setCompoundDrawablesWithIntrinsicBounds(shortcut.getCode(), 0, 0, 0);
            itemView.setOnClickListener(new ShortcutClickListener(this, shortcut));
            navigationItems.addView(itemView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    protected abstract String getActionBarTitle();

    /**
     * List order is drawer order. Screens that don't override it get an empty drawer.
     */
    protected List<Shortcut> buildNavigationItems() {
        return new ArrayList<Shortcut>();
    }
}
