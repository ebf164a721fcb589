/*
 * Shows the user's favourite spaces in a list, and lets a row open that space's details or booking
 * dates, or remove it from favourites. loadFavouritesList fetches the spaces through SpaceSyncher
 * inside a MelbeNixAsyncTask and builds a new ChildCategoryAdapter over them. onItemClick reads
 * rows back from that adapter, so a row click needs a finished load. Removal runs its own task
 * and, on success, calls loadFavouritesList again to rebuild the list. Screens opened from here
 * get the chosen space through MelbeNixPreferences.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.ChildCategoryAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.AddSpace;
import com.dataobjects.SaveResult;
import com.seltara.SpaceSyncher;

import java.util.List;

public class FavouritesActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    ChildCategoryAdapter adapter;
    /**
     * Written in the load task's process() and read in its afterPostExecute(); each reload
     * replaces it.
     */
    List<AddSpace> favoriteSpaces;
    ListView listView;
    TextView alert_text;
    /**
     * Outcome of the last delete call; a null or unsuccessful result leaves the list as it is.
     */
    SaveResult saveResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        getActionBarForAllScreens("Favourites");
        setFontType(R.id.title_text);
        alert_text = (TextView)findViewById(R.id.alert_text);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        loadFavouritesList();

    }

    /**
     * Each call builds a fresh adapter that replaces the one the list had, so onItemClick always
     * reads from the latest load.
     */
    void loadFavouritesList(){
        final MelbeNixAsyncTask task = new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                SpaceSyncher syncher = new SpaceSyncher();
                favoriteSpaces = syncher.getFavoriteSpaces();
            }

            @Override
            public void afterPostExecute() {
                // An empty result shows the alert text; the list still gets an adapter, just with
                // no rows.
                if(favoriteSpaces.size()<=0)
                 alert_text.setVisibility(View.VISIBLE);

                adapter = new ChildCategoryAdapter(FavouritesActivity.this, favoriteSpaces);
                listView.setAdapter(adapter);
            }
        };
        task.execute();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AddSpace item = adapter.getItem(position);

        // The id tested is that of the view passed in as the clicked row; an id that matches no
        // case does nothing.
        switch (view.getId()) {

            case R.id.main_frame_layout:
                // The next screen reads the chosen space from MelbeNixPreferences, not from Intent
                // extras. This screen finishes, so going back skips it.
                MelbeNixPreferences.setSpaceDetails(item);
                startActivity(new Intent(getApplicationContext(), SpaceDescriptionActivity.class));
                finish();
                break;
            // Same hand-off through MelbeNixPreferences as the row case, but it opens the booking
            // dates screen.
            case R.id.calender_image:
                MelbeNixPreferences.setSpaceDetails(item);
                startActivity(new Intent(getApplicationContext(), BookingAvailableDatesActivity.class));
                finish();
                break;

            // The icon only removes here, because every row on this screen comes from the
            // favourites fetch.
            case R.id.favourit_image:
                addRemoveFromFavourites(item.getSpaceId());
                break;


        }
    }

    /**
     * Despite its name this only deletes; on success it shows a snackbar and refetches the whole
     * list through SpaceSyncher.
     */
    void addRemoveFromFavourites(final int spaceId){
        final MelbeNixAsyncTask task = new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                SpaceSyncher syncher = new SpaceSyncher();
                saveResult = syncher.deleteFromFavorites(spaceId);
            }

            @Override
            public void afterPostExecute() {
                if(saveResult != null && saveResult.isSuccess()){
                    setSnackBarValidation("Successfully removed from favourites.");
                    loadFavouritesList();
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.execute();
    }

    /**
     * Back just closes this screen; settings opens SettingsActivity and also closes this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_or_search_icon:
                finish();
                break;
            case R.id.settings_icon:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                finish();
                break;
        }
    }
}
