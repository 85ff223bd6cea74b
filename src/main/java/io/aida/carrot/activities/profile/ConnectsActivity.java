/*
 * Tabbed connect screen: a ViewPager filled by ProfilePagerAdapter and bound to a
 * PagerSlidingTabStrip whose page changes go to ConnectsPageListener. Without a stored identity a
 * sign-in dialog opens at once, with its buttons handled by ConnectsLoginClickListener and
 * ConnectsCancelClickListener. When the screen was launched with the data string
 * "connect_request", each resume switches to the second page.
 */
package io.aida.carrot.activities.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import io.aida.carrot.activities.NavigationMenuActivity;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

public class ConnectsActivity extends NavigationMenuActivity {
    private ViewPager pager;
    ProfilePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.connects);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        this.pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());
        this.pager = (ViewPager) findViewById(R.id.connects_pager);
        this.pager.setAdapter(this.pagerAdapter);
        tabs.setViewPager(this.pager);
        tabs.setOnPageChangeListener(new ConnectsPageListener(this));

        // A null identity means no one is signed in, so the dialog is shown before the user can
        // use the tabs.
        if(PrefsHelper.getIdentity(this)==null) {
            this.showSignInDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String action= getIntent().getDataString();
        // getIntent returns the launching intent, so this check repeats on every resume; page
        // index 1 is the second tab.
        if(action!=null && action.equals("connect_request")) {
            this.pager.setCurrentItem(1);
        }
    }

    @Override
    public String getActionBarTitle(){
        return "Connect";
    }

    private void showSignInDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Sign in to connect with other delegates.").setTitle("Sign In");
        builder.setPositiveButton("Sign In", new ConnectsLoginClickListener(this));
        builder.setNegativeButton("Cancel", new ConnectsCancelClickListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
