/*
 * Shows a screen with two tabs, Revenue Details and Payment Details, whose pages come from
 * MySpaceTabAdapter in a ViewPager. A page change listener moves the tab strip when the user
 * swipes, and the tab listener moves the pager when a tab is tapped, so the two stay in step. The
 * back icon and the home item both close the screen.
 */
package com.pridalix.suzuki.pridalix;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.adapter.MySpaceTabAdapter;
import com.utils.FontTypes;

import java.util.Map;

public class MySpacesActivity extends BaseActivity implements View.OnClickListener {
    FontTypes fontTypes;
    TextView shop_text,adz_text;
    Map<Integer, String> mFragmentTags;
    ViewPager viewPager;
    MySpaceTabAdapter mySpaceTabAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_tab_layout);

        fontTypes=new FontTypes(getApplicationContext());
        getActionBarForAllScreens("Portfolio",View.INVISIBLE);
        setFontType(R.id.title_text);

        findViewById(R.id.toolbar_layout).setVisibility(View.GONE);

        FontTypes fontTypes=new FontTypes(getApplicationContext());


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Revenue Details"));
        tabLayout.addTab(tabLayout.newTab().setText("Payment Details"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The adapter is given the tab count, which is 2 here, so it has to be created after both
        // tabs are added.
        mySpaceTabAdapter = new MySpaceTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(mySpaceTabAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());

                // On each selection, if the adapter has a fragment at that position, its onStart()
                // is called directly so its start code runs again.
                Fragment fragment = ((MySpaceTabAdapter) viewPager.getAdapter()).getFragment(tab.getPosition());
                if (fragment != null) {
                    fragment.onStart();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab only moves the pager; the fragment's onStart() does not run
                // again.
                viewPager.setCurrentItem(tab.getPosition());

            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back icon is handled; any other id matches no case and does nothing.
            case R.id.back_or_search_icon:
                finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item closes the screen; any other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
