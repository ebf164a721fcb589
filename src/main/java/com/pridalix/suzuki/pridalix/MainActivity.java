/*
 * Shows a list screen that, on creation, fetches spaces through SpaceSyncher with an empty
 * SpaceFilter in an async task and logs how many came back. The list view gets this activity as
 * its item click listener, and the font setup runs after the fetch is started.
 */
package com.pridalix.suzuki.pridalix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melbenix.helpers.MelbeNixAsyncTask;
import com.dataobjects.AddSpace;
import com.dataobjects.SpaceFilter;
import com.seltara.SpaceSyncher;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

        ListView menuListView;
        /**
         * Starts empty, so the count is 0 until the fetch replaces the list.
         */
        List<AddSpace> spacesList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        menuListView = (ListView)findViewById(R.id.listView);
        menuListView.setOnItemClickListener(this);
        getSpaces();
        setFontType(R.id.shop_text,R.id.adz_text);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }



    void getSpaces() {
        new MelbeNixAsyncTask(MainActivity.this) {

            @Override
            public void process() {

                    SpaceSyncher	spaceSyncher = new SpaceSyncher();
                    SpaceFilter spaceFilter = new SpaceFilter();
                    // The whole list is replaced by the returned one, which afterPostExecute then
                    // counts in the log.
                    spacesList = spaceSyncher.getSpaces(spaceFilter);


            }

            @Override
            public void afterPostExecute() {
                    Log.d("SpaceList",""+spacesList.size());

            }

        }.execute();
    }
}
