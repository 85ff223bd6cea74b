package io.aida.carrot.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.ToolbarHelper;

/**
 * Base for screens below the top level: the toolbar shows getScreenName() and Up goes back. A
 * layout set with setContentView brings its own toolbar (id toolbar).
 */
public abstract class SubNavigationActivity extends AppCompatActivity {

    /**
     * For layouts without a toolbar of their own: the layout goes into the content frame, under
     * the toolbar. Subclasses call this instead of super.onCreate.
     */
    protected void setupSubContent(Bundle savedInstanceState, int layout) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_navigation);
        getLayoutInflater().inflate(layout, (ViewGroup) findViewById(R.id.content_frame));
    }

    /**
     * The title is read here, once the subclass's onCreate has set its content and its state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        new ToolbarHelper(this).setupToolbar(getScreenName());
    }

    protected void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public abstract String getScreenName();
}
