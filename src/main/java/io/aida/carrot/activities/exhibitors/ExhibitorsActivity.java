/*
 * Lists the edition's exhibitors in a sticky-header list, in one of two modes chosen by intent
 * extras. In the normal mode every exhibitor is shown, and a tap opens ExhibitorDetailActivity. In
 * directions mode, set by "get_directions", the list holds the exhibitors with a map except the
 * starting one named by "exhibitor_identity". A tap then opens VenueMapActivity with both
 * identities or, when the two are on different maps, shows a dialog. The action-bar button
 * switches between FILTER, which asks ExhibitorCategoriesActivity for a tag, and CLEAR, which
 * restores modeExhibitors.
 */
package io.aida.carrot.activities.exhibitors;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.activities.venuemap.VenueMapActivity;
import io.aida.carrot.adapters.ExhibitorAdapter;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Exhibitor;
import io.aida.carrot.faq.ExhibitorList;
import io.aida.carrot.services.EditionService;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.logging.Logger;

public class ExhibitorsActivity extends SubNavigationActivity implements AdapterView.OnItemClickListener{

    private final static Logger logger = Logger.getLogger(ExhibitorsActivity.class.getSimpleName());
    /**
     * This is loaded once in onCreate and read again in onItemClick. It stays null when no edition
     * is selected, and then no list or listeners are set up.
     */
    Edition edition;
    StickyListHeadersListView listView;
    ExhibitorAdapter adapter;
    /**
     * Row ids in onItemClick index this list, while the adapter is built from exhibitors.copy().
     * Both are replaced together on filter and clear, including by ClearFilterClickListener, which
     * writes these package-private fields directly.
     */
    ExhibitorList exhibitors;
    /**
     * What this mode lists before any category filter; filtering and clearing start from it.
     */
    ExhibitorList modeExhibitors;
    /**
     * This request code is shared with FilterClickListener so that onActivityResult can recognise
     * the category pick.
     */
    int categoryRequestCode = 12;
    private Button filterButton;
    /**
     * This stays false when the activity is started without extras, which selects the normal mode.
     */
    private boolean showDirections = false;
    private String exhibitorIdentity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitors_list);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showDirections = extras.getBoolean("get_directions", false);
            exhibitorIdentity = extras.getString("exhibitor_identity");
        }

        EditionService dataService = new EditionService(this);
        edition = dataService.getEdition(PrefsHelper.getEdition(this));
        if (edition != null) {
            EditText et = (EditText) findViewById(R.id.exhibitor_search_text);
            et.addTextChangedListener(new ExhibitorSearchWatcher(
                    this));

            listView = (StickyListHeadersListView) findViewById(R.id.list_view_exhibitors);

            listView.setDivider(null);
            exhibitors = edition.getExhibitors();

            if (showDirections) {
                Exhibitor exhibitor = edition.findExhibitor(exhibitorIdentity);
                // The starting exhibitor is taken out so it cannot be chosen as its own
                // destination.
                ExhibitorList exhibitorsWithMap = edition.getExhibitorsWithMap();
                exhibitorsWithMap.remove(exhibitor);
                exhibitors = exhibitorsWithMap;
            }
            // This is assigned after the directions-mode swap, so in that mode it already excludes
            // the starting exhibitor.
            modeExhibitors = exhibitors;

            adapter = new ExhibitorAdapter(this, R.layout.exhibitors_item_layout, exhibitors.copy());
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, and a cancelled pick, leave the list and the button as
        // they are.
        if (requestCode == categoryRequestCode) {
            if (resultCode == RESULT_OK) {
                // A confirmed pick filters this mode's exhibitor list by the tag. The button then
                // turns to CLEAR until ClearFilterClickListener resets it.
                Bundle extras = data.getExtras();
                String category = extras.getString("Category");
                exhibitors = modeExhibitors.filterByTag(category);
                adapter = new ExhibitorAdapter(this, R.layout.exhibitors_item_layout, exhibitors.copy());
                listView.setAdapter(adapter);
                setClearAction();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.exhibitors_menu, menu);

        MenuItem filterMenu = menu.findItem(R.id.menu_categories);
        // The menu item is shown as a custom button layout that always stays in the action bar
        // rather than in the overflow.
        MenuItemCompat.setActionView(filterMenu, R.layout.exhibitors_action_button);
        MenuItemCompat.setShowAsAction(filterMenu, MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The button only exists once the menu is built. setFilterAction and setClearAction depend on
        // it.
        this.filterButton = (Button) filterMenu.getActionView();
        setFilterAction();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This is package-private so ClearFilterClickListener can call it. Setting a listener replaces
     * the previous one, so the button holds one action at a time.
     */
    final void setFilterAction(){
        filterButton
                .setText("FILTER");
        filterButton.setOnClickListener(new FilterClickListener(this));
    }

    private void setClearAction(){
        filterButton
                .setText("CLEAR");
        filterButton.setOnClickListener(new ClearFilterClickListener(this));
    }

    @Override
    public String getScreenName() {
        return "Exhibitors";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The starting exhibitor is looked up on each tap, but it is only used in directions mode.
        Exhibitor currentExhibitor = edition.findExhibitor(exhibitorIdentity);
        // The row id indexes exhibitors, the current possibly filtered list, not modeExhibitors.
        int index = (int)id;
        Exhibitor clickedExhibitor = exhibitors.get(index);
        if (showDirections) {
            // Two exhibitors count as being on the same map when their getMap().getMap() values
            // are equal. In that case VenueMapActivity gets the start as "exhibitor_identity" and
            // the destination as "dest_exhibitor_identity".
            if (currentExhibitor.getMap().getMap().equals(clickedExhibitor.getMap().getMap())){
                Intent intent = new Intent(this, VenueMapActivity.class);
                intent.putExtra("exhibitor_identity", exhibitorIdentity);
                intent.putExtra("dest_exhibitor_identity", clickedExhibitor.getIdentity());
                startActivity(intent);
            } else {
                // For different maps, the dialog names the map to exit and the map to enter, using
                // getName() of each. "View" then opens the destination's own map, and the negative
                // button does nothing.
                new AlertDialog.Builder(this)
                        .setTitle("Directions")
                        .setMessage("\nExit : " + currentExhibitor.getMap().getMap().getName() + "\nEnter : " + clickedExhibitor.getMap().getMap().getName())
                        .setPositiveButton("View", new DirectionsDialogListener(this, clickedExhibitor))
                        .setNegativeButton(android.R.string.no, new DialogCancelListener(this))
                        .show();
            }
        } else {
            // In normal mode the detail screen is opened with the identity under "id", the key
            // ExhibitorDetailActivity reads.
            Intent intent = new Intent(this, ExhibitorDetailActivity.class);
            intent.putExtra("id",  clickedExhibitor.getIdentity());
            startActivity(intent);
        }
    }
}
