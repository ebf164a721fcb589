/*
 * Shows a tabbed screen for creating a space, with one tab per parent category. onCreate loads the
 * parent categories from MelbeNixPreferences and hands them to the inner PagerAdapter. It then
 * binds that adapter to the ViewPager and the PagerSlidingTabStrip, so each tab is titled by its
 * category's title and shows a fragment chosen by tab position. onStart and onStop bracket each
 * visit with App Indexing start and end calls on a GoogleApiClient that onCreate builds, so
 * onCreate must run first. The back icon finishes the activity, and the settings menu item opens
 * SettingsActivity.
 */
package com.pridalix.suzuki.pridalix;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.melbenix.helpers.MelbeNixPreferences;
import com.astuetz.PagerSlidingTabStrip;
import com.dataobjects.Category;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;

public class AddSpaceTabActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AddSpaceFragement.OnFragmentInteractionListener, AddSpaceIndoorFragement.OnFragmentInteractionListener, AddSpaceMovingFragement.OnFragmentInteractionListener, AddSpaceTvFragement.OnFragmentInteractionListener, AddSpaceHumanFragement.OnFragmentInteractionListener {
      ViewPager mViewPager;
      PagerSlidingTabStrip mPagerSlidingTabStrip;
      private int mActionBarHeight;
      private TypedValue mTypedValue = new TypedValue();
      /**
       * Starts as an empty list and is replaced in onCreate by the stored parent categories; the
       * adapter keeps the same list reference.
       */
      List<Category> parentCategories=new ArrayList<>();
      /**
       * Client for the App Indexing API.
       */
      private GoogleApiClient client;

      @Override
      protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.add_space_tab_layout);
            getActionBarForAllScreens("Create Space",View.INVISIBLE);
            mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            FontTypes fontTypes =new FontTypes(getApplicationContext());
            // Tab labels use the regular typeface from FontTypes in normal style.
            mPagerSlidingTabStrip.setTypeface(fontTypes.tfRegular,Typeface.NORMAL);
            mViewPager = (ViewPager) findViewById(R.id.pager);
            // The strip installs its own listener on the pager when setViewPager is called, so
            // this activity's listener is given to the strip, which passes the pager's events on.
            mPagerSlidingTabStrip.setOnPageChangeListener(this);
            // Built here but connected only in onStart and disconnected in onStop.
            client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
            parentCategories= MelbeNixPreferences.getParentCategory();
            // The tab count equals the list size, so an empty category list gives a pager with no
            // tabs.
            PagerAdapter mPagerAdapter = new PagerAdapter(getSupportFragmentManager(),parentCategories);
            mViewPager.setAdapter(mPagerAdapter);
            // Must come after setAdapter, because the strip reads the page count and titles from
            // the pager's adapter when it is attached.
            mPagerSlidingTabStrip.setViewPager(mViewPager);
      }

      /**
       * The three pager callbacks are required by ViewPager.OnPageChangeListener and do nothing
       * here.
       */
      @Override
      public void onPageScrollStateChanged(int arg0) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {

      }

      /**
       * Always returns the fixed value 250; nothing is measured from the theme.
       */
      @TargetApi(Build.VERSION_CODES.HONEYCOMB)
      public int getActionBarHeight() {
            return 250;
      }
      @Override
      public void onStart() {
            super.onStart();

            // Connects first, then reports a view action whose title and URIs must match the
            // action passed to end() in onStop.
            client.connect();
            Action viewAction = Action.newAction(
                      Action.TYPE_VIEW,
                      "AddSpaceTab Page",
                      Uri.parse("http://host/path"),
                      Uri.parse("android-app://com.pridalix.suzuki.pridalix/http/host/path")
            );
            AppIndex.AppIndexApi.start(client, viewAction);
      }

      @Override
      public void onStop() {
            super.onStop();

            // An equivalent action is built again because end() is given the action being closed;
            // the client is disconnected only after that call.
            Action viewAction = Action.newAction(
                      Action.TYPE_VIEW,
                      "AddSpaceTab Page",
                      Uri.parse("http://host/path"),
                      Uri.parse("android-app://com.pridalix.suzuki.pridalix/http/host/path")
            );
            AppIndex.AppIndexApi.end(client, viewAction);
            client.disconnect();
      }

      /**
       * As a FragmentPagerAdapter, it asks getItem for a page only when the fragment manager holds
       * no fragment for that position yet.
       */
      public class PagerAdapter extends FragmentPagerAdapter {
            List<Category> parentCategoryList=new ArrayList<>();
            public PagerAdapter(FragmentManager fm,List<Category> tabsArray) {

                  super(fm);
                  this.parentCategoryList = tabsArray;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                  return parentCategoryList.get(position).getTitle();
            }
            @Override
            public int getCount() {
                  return parentCategoryList.size();
            }

            // Picks the fragment type for each category tab
            @Override
            public Fragment getItem(int position) {
                  Fragment fragment=null;
                  // The fragment class depends only on the index: 2 gives AddSpaceMovingFragement,
                  // 3 to 5 give AddSpaceTvFragement, 7 gives AddSpaceHumanFragement, and 0, 1, 6
                  // and any index from 8 up give AddSpaceFragement. Every branch passes the same
                  // position, category id and title.
                  switch (position) {
                        case 0:
                              fragment= AddSpaceFragement.newInstance(position,parentCategoryList.get(position).getId(),parentCategoryList.get(position).getTitle());
                              break;
                        case 1:
                              fragment= AddSpaceFragement.newInstance(position,parentCategoryList.get(position).getId(),parentCategoryList.get(position).getTitle());
                              break;
                        case 2:
                              fragment= AddSpaceMovingFragement.newInstance(position,parentCategoryList.get(position).getId(),parentCategoryList.get(position).getTitle());
                              break;
                        case 3:
                              fragment= AddSpaceTvFragement.newInstance(position,parentCategoryList.get(position).getId(),parentCategoryList.get(position).getTitle());
                              break;
                        case 4:
                              fragment= AddSpaceTvFragement.newInstance(position,parentCategoryList.get(position).getId(),parentCategoryList.get(position).getTitle());
                              break;
                        case 5:
                              fragment= AddSpaceTvFragement.newInstance(position,parentCategoryList.get(position).getId(),parentCategoryList.get(position).getTitle());
                              break;
                        case 6:
                              fragment= AddSpaceFragement.newInstance(position,parentCategoryList.get(position).getId(),parentCategoryList.get(position).getTitle());
                              break;
                        case 7:
                              fragment= AddSpaceHumanFragement.newInstance(position,parentCategoryList.get(position).getId(),parentCategoryList.get(position).getTitle());
                              break;
                        default:
                              fragment= AddSpaceFragement.newInstance(position,parentCategoryList.get(position).getId(),parentCategoryList.get(position).getTitle());
                              break;
                  }
                  return fragment;
            }
      }

      @Override
      public void onClick(View v) {
            // The base class handles the click first; here only the back icon is acted on, by
            // closing the screen.
            super.onClick(v);
            switch (v.getId()){
                  case R.id.back_or_search_icon:
                        this.finish();
                        break;
            }

      }

      /**
       * A single callback serves all five fragment listener interfaces, and it ignores the URI.
       */
      @Override
      public void onFragmentInteraction(Uri uri) {

      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            // The settings item starts SettingsActivity, and the result still comes from the
            // superclass.
            switch (id){
                  case R.id.action_settings:
                        startActivity(new Intent(getApplicationContext(),SettingsActivity.class));
            }
            return super.onOptionsItemSelected(item);
      }
}
