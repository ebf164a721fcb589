/*
 * Loads the "Terms and Conditions" static content entries and shows them in a list, using the FAQ
 * adapter and item layout. Tapping any entry scrolls the list back to the top.
 */
package com.pridalix.suzuki.pridalix;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.adapter.FaqListAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.dataobjects.StaticContent;
import com.seltara.StaticContentSyncher;

import java.util.List;

public class TermsConditions extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    ListView termsList;
    ImageButton backButton;
    List<StaticContent> staticContentList;
    FaqListAdapter faqListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_conditions_layout);
        termsList  = (ListView) findViewById(R.id.terms_list);
        termsList.setOnItemClickListener(this);
        getActionBarForAllScreens("Terms And Conditions Of Use", View.INVISIBLE);
        setFontType(R.id.title_text);
        getStaticContentList();
    }

    void getStaticContentList(){
        new MelbeNixAsyncTask(this){
            @Override
            public void process() {
                StaticContentSyncher syncher = new StaticContentSyncher();
                // The category string is passed as is to the syncer and selects which static
                // content comes back.
                staticContentList = syncher.getStaticContents("Terms and Conditions");
            }

            @Override
            public void afterPostExecute() {
                // A null result leaves the list without an adapter, so the screen stays empty.
                if(staticContentList!=null) {
                    faqListAdapter = new FaqListAdapter(getApplicationContext(), R.layout.faq_item_layout, staticContentList);
                    termsList.setAdapter(faqListAdapter);
                    // This sets the same listener again, the one set in onCreate.
                    termsList.setOnItemClickListener(TermsConditions.this);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Click handling is left entirely to BaseActivity.
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is ignored; every tap scrolls to the first entry.
        termsList.smoothScrollToPosition(0);
    }
}
