/*
 * Shows the server's static library images in a grid where each tap flips an image's selected
 * flag. onCreate first stores an empty image list in MelbeNixPreferences, so leaving by the back
 * icon leaves that empty list stored. The accept icon is installed in place of the settings icon
 * by the overridden getActionBarForAllScreens. Tapping it saves the whole list, chosen and
 * unchosen images alike, and returns RESULT_OK.
 */
package com.pridalix.suzuki.pridalix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.MelbenixLibraryAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.LibraryImages;
import com.seltara.SpaceSyncher;

import java.util.ArrayList;

/**
 * Grid of library images that the user toggles. The accept icon stores the list in
 * MelbeNixPreferences and returns RESULT_OK; back leaves without storing it.
 */
public class MelbeNixLibraryActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    GridView gridView;
    MelbenixLibraryAdapter libraryAdapter;
    /**
     * Starts empty, so a failed fetch still gives the adapter a list to show.
     */
    ArrayList<LibraryImages> imageList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pridalix_library_layout);
        getActionBarForAllScreens("Library", View.VISIBLE);
        gridView = (GridView) findViewById(R.id.gridView);
        MelbeNixPreferences.setLibraryImages(new ArrayList<LibraryImages>());
        gridView.setOnItemClickListener(this);

        loadPridalixImages();

    }

    void loadPridalixImages (){
        new MelbeNixAsyncTask(this){

            @Override
            public void process() {
                SpaceSyncher syncher = new SpaceSyncher();
                // Any exception is printed and swallowed; imageList then keeps its earlier value,
                // and the grid is built from that.
                try {
                    imageList = syncher.getStaticImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterPostExecute() {

                libraryAdapter = new MelbenixLibraryAdapter(getApplicationContext(),imageList);
                gridView.setAdapter(libraryAdapter);
            }
        }.execute();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the flag on the adapter's item and redraws the grid; nothing is stored until the
        // accept icon is tapped.
        LibraryImages item = libraryAdapter.getItem(position);
        if(item.isSelected()){
            item.setSelected(false);
        }else {

            item.setSelected(true);
        }
        libraryAdapter.notifyDataSetChanged();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_or_search_icon:
                finish();
                break;
            case R.id.settings_icon:
                // Items keep their selected flags, so the stored list holds both chosen and
                // unchosen images.
                MelbeNixPreferences.setLibraryImages(imageList);
                setResult(RESULT_OK);
                finish();
                break;
        }


    }

    @Override
    void getActionBarForAllScreens(String title, int visibility) {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.actionbar_title_layout,null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText(title);
        setFontType(R.id.title_text);
        ImageView backButton = (ImageView) mCustomView.findViewById(R.id.back_or_search_icon);
        ImageView settingButton = (ImageView) mCustomView.findViewById(R.id.settings_icon);
        settingButton.setImageResource(R.drawable.accept);
        settingButton.setVisibility(visibility);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

    }
}
