/*
 * Shows the privacy policy as a list. onCreate sets up the screen and calls getStaticContentList,
 * which fetches the content under the title "Privacy and Policy" in the background and then binds
 * it to the list through FaqListAdapter.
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

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    ListView termsList;
    List<StaticContent> staticContentList;

    FaqListAdapter faqListAdapter;
    ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_policy_layout);
        termsList = (ListView) findViewById(R.id.terms_list);
        getActionBarForAllScreens("Privacy Policy", View.INVISIBLE);
        setFontType(R.id.title_text);
        getStaticContentList();
    }

    void getStaticContentList()
    {

        MelbeNixAsyncTask asyncTask = new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                StaticContentSyncher staticContentSyncher = new StaticContentSyncher();
                // The string passed selects which static content set the syncher returns.
                staticContentList = staticContentSyncher.getStaticContents("Privacy and Policy");
            }

            @Override
            public void afterPostExecute()
            {
                // A null result leaves the list without an adapter, so the screen stays empty.
                if(staticContentList != null )
                {
                    faqListAdapter = new FaqListAdapter(PrivacyPolicyActivity.this, R.layout.faq_item_layout, staticContentList);
                    termsList.setAdapter(faqListAdapter);

                    // The item listener is attached only once data exists, and its handler does
                    // nothing.
                    termsList.setOnItemClickListener(PrivacyPolicyActivity.this);
                }

            }
        };
        asyncTask.execute();
    }
    @Override
    public void onClick(View v)
    {
        // Only forwards the click to the base class; this screen adds no cases.
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
