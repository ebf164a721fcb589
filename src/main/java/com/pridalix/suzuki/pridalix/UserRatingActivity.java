/*
 * Shows the reviews for one user, whose id arrives as the "userid" int extra. The reviews are
 * fetched through SpaceSyncher and displayed with UserRatingAdapter. The back icon finishes the
 * screen, and row taps do nothing.
 */
package com.pridalix.suzuki.pridalix;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.adapter.UserRatingAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.dataobjects.RatingDetails;
import com.seltara.SpaceSyncher;

import java.util.List;

public class UserRatingActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    ListView listView;
    List<RatingDetails> ratingList;
    UserRatingAdapter adapter;
    ImageButton backButton;
    /**
     * This stays 0 when the intent carries no extras or no "userid" key, and the fetch below still
     * runs with that value.
     */
    int userid = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_rating_layout);
        getActionBarForAllScreens("Reviews", View.INVISIBLE);
        setFontType(R.id.title_text);
        listView = (ListView)findViewById(R.id.listview_user_reting);
        listView.setOnItemClickListener(this);

        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
            if(extras.size()>0){
                userid = extras.getInt("userid");

            }
        }
        getUserRatingList(userid);
        }

    /**
     * The id is final, so the anonymous task's process method can capture it.
     */
    void getUserRatingList(final int userid){
        new MelbeNixAsyncTask(this){
            @Override
            public void process() {
                SpaceSyncher syncher = new SpaceSyncher();
                ratingList = syncher.getRatingsDetails(userid);
            }

            @Override
            public void afterPostExecute() {
                 // The adapter is created only here, so the list has no adapter until the fetch
                 // completes.
                 adapter = new UserRatingAdapter(getApplicationContext(),R.layout.user_rating_item,ratingList);
                listView.setAdapter(adapter);

            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view) {
        // Only the back_or_search_icon id is handled, and it finishes the screen; any other id is
        // ignored.
        switch (view.getId()){
            case R.id.back_or_search_icon:
                finish();
                break;

        }
    }
}
