/*
 * Home screen with a list of category summaries, a horizontal row of spaces and a left drawer
 * menu. onCreate either shows data the splash screen already stored in MelbeNixPreferences, or
 * runs loadAllSpaces, which fetches the same data, stores it and then shows it. In both cases
 * showSpaces reads only from preferences. Separately, loadNotifications sends the push token and
 * fills the notification list. A menu tap opens the screen at the same index in MENU_SCREENS, and
 * the filter screen's result replaces the row of spaces with search results.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.MainCategoryAdapter;
import com.adapter.MenuAdapter;
import com.adapter.NotificationAdapter;
import com.adapter.SpacesAdapter;
import com.dataobjects.AddSpace;
import com.dataobjects.Category;
import com.dataobjects.CategorySpaceSummary;
import com.dataobjects.Notification;
import com.dataobjects.User;
import com.google.android.gms.iid.InstanceID;
import com.melbenix.helpers.GPSTracker;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.CategorySyncher;
import com.seltara.NotificationSyncher;
import com.seltara.SpaceSyncher;
import com.seltara.UserSyncher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Home: the category summaries with their city groups, the recently viewed spaces and the left
 * menu. Shows what the splash screen stored, or loads the same data itself when it did not.
 */
public class HomeActivityNew extends BaseActivity implements AdapterView.OnItemClickListener {
    DrawerLayout drawerLayout;
    ListView categoryListView;
    ListView menuListView;
    ListView notificationListView;
    RecyclerView recentRecyclerView;
    TextView recentText;
    List<CategorySpaceSummary> categorySpaceSummaryList = new ArrayList<>();
    List<Category> parentCategories = new ArrayList<>();
    List<AddSpace> recentViewedSpaces = new ArrayList<>();
    User userDetails;
    List<Notification> notifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_layout);
        MelbeNixPreferences.setPref(this);
        getActionBarForAllScreens("Home");
        setFontType(R.id.title_text, R.id.recent_text, R.id.notification_title);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        categoryListView = (ListView) findViewById(R.id.category_listView);
        recentText = (TextView) findViewById(R.id.recent_text);
        recentRecyclerView = (RecyclerView) findViewById(R.id.recent_recycler_view);
        recentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menuListView = (ListView) findViewById(R.id.left_menu_list);
        // Menu rows are built from MENU_TITLES in order, so a row's position is also its index
        // into MENU_SCREENS in onItemClick.
        menuListView.setAdapter(new MenuAdapter(this, getMenuItems()));
        menuListView.setOnItemClickListener(this);
        notificationListView = (ListView) findViewById(R.id.notification_list);
        // Only one of the two paths runs, and both end in showSpaces.
        if (MelbeNixPreferences.isLoadedInSplashScreen())
            showSpaces();
        else
            loadAllSpaces();
        // This runs on every create, whichever path supplied the spaces.
        loadNotifications();
    }

    /**
     * Stores this device's push token on the server, then shows the user's notifications.
     */
    void loadNotifications() {
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                try {
                    // If getting the token throws an IOException, it is printed, the update is
                    // skipped, and the notifications are still fetched below.
                    new UserSyncher().updateGcmCode(InstanceID.getInstance(getApplicationContext()).getToken(getPackageName(), "GCM"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The field is replaced with a new list here, so afterPostExecute builds a new
                // adapter around it rather than notifying an old one.
                notifications = new NotificationSyncher().getPushNotifications();
            }

            @Override
            public void afterPostExecute() {
                notificationListView.setAdapter(new NotificationAdapter(HomeActivityNew.this, notifications));
            }
        }.setShowProgress(false).execute();
    }

    /**
     * The same four requests as the logged-in splash screen, stored the same way.
     */
    void loadAllSpaces() {
        // The tracker is created before the task starts, and its latitude and longitude are read
        // inside process for the summary request.
        final GPSTracker gpsTracker = new GPSTracker(this);
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                SpaceSyncher syncher = new SpaceSyncher();
                // All four results are written to fields in process and read back in
                // afterPostExecute.
                categorySpaceSummaryList = syncher.getcategorySpaceSummary(gpsTracker.getLatitude(), gpsTracker.getLongitude());
                parentCategories = new CategorySyncher().getParentCategories();
                recentViewedSpaces = syncher.getRecentViewedSpaces();
                userDetails = new UserSyncher().getuserDetails();
            }

            @Override
            public void afterPostExecute() {
                // These stores must come before showSpaces, which reads the lists from preferences
                // and not from these fields.
                MelbeNixPreferences.setCategorySpaceSummaryDetails(categorySpaceSummaryList);
                MelbeNixPreferences.setRecentViewDetails(recentViewedSpaces);
                MelbeNixPreferences.setParentCategory(parentCategories);
                MelbeNixPreferences.setUserProfileGiven(userDetails);
                showSpaces();
            }
        }.execute();
    }

    void showSpaces() {
        categoryListView.setAdapter(new MainCategoryAdapter(this, MelbeNixPreferences.getCategorySpaceSummaryDetails()));
        // The trailing 1 is passed to SpacesAdapter unchanged, and onActivityResult builds its
        // search-results adapter with the same value.
        recentRecyclerView.setAdapter(new SpacesAdapter(this, MelbeNixPreferences.getRecentViewDetails(), 1));
    }

    /**
     * Entries of the left menu: the screens that nothing else opens, in the order of MENU_SCREENS.
     */
    List<Category> getMenuItems() {
        List<Category> items = new ArrayList<>();
        for (String title : MENU_TITLES) {
            Category item = new Category();
            item.setTitle(title);
            items.add(item);
        }
        return items;
    }

    /**
     * MENU_TITLES and MENU_SCREENS are parallel arrays of seven entries each, and index i of one
     * matches index i of the other; for example, position 1 is "Map" and MapNewActivity. Adding,
     * removing or reordering an entry in one needs the same change in the other.
     */
    static final String[] MENU_TITLES = {"Filter", "Map", "Favourites", "Accounts Details", "Portfolio", "Create Campaign", "Privacy Policy"};
    static final Class[] MENU_SCREENS = {FilterActivityNew.class, MapNewActivity.class, FavouritesActivity.class, MyProfileSettingsActivity.class, MySpacesActivity.class, CreateCampaignActivity.class, PrivacyPolicyActivity.class};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // position is the tapped row and indexes MENU_SCREENS directly. Only the filter screen is
        // started for a result.
        Intent intent = new Intent(this, MENU_SCREENS[position]);
        if (MENU_SCREENS[position] == FilterActivityNew.class) {
            startActivityForResult(intent, FILTER_REQUEST);
        } else {
            // The map centres on the device's position unless told to show a space.
            startActivity(intent.putExtra("Indication", "Home"));
        }
    }

    /**
     * Request code that onActivityResult matches to recognise the filter screen's result.
     */
    static final int FILTER_REQUEST = 200;

    /**
     * The filter screen stores the spaces it found in preferences; they replace the recently
     * viewed list, or "No data found" shows when there are none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_REQUEST && resultCode == RESULT_OK) {
            // Only an OK result from the filter screen is handled, so a cancelled one leaves the
            // row as it was. The stored list is read twice, once for the size check and once for
            // the adapter.
            if (MelbeNixPreferences.getSpaceDetailsList().size() > 0) {
                // showSpaces does not set this heading back.
                recentText.setText("Search results");
                recentRecyclerView.setAdapter(new SpacesAdapter(this, MelbeNixPreferences.getSpaceDetailsList(), 1));
            } else {
                setSnackBarValidation("No data found");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The action bar icon toggles the drawer, and any other view goes to BaseActivity's
        // handling.
        if (v.getId() == R.id.back_or_search_icon) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);
            else
                drawerLayout.openDrawer(GravityCompat.START);
        } else
            super.onClick(v);
    }
}
