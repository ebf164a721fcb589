/*
 * Shows the cancellation policy as a list: onCreate builds the screen and calls
 * getStaticContentList, which fetches the entries titled "Cancellation Policy" through
 * StaticContentSyncher inside a MelbeNixAsyncTask. The shared staticContentList field is filled in
 * process() and read in afterPostExecute(), where it is bound to the ListView through a
 * FaqListAdapter.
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

public class CancelationPolicyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ImageButton backButton;
    List<StaticContent> staticContentList;
    ListView cancelPolicyList;
    FaqListAdapter faqListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancelation_policy_layout);
        cancelPolicyList=(ListView)findViewById(R.id.cancel_list);
        cancelPolicyList.setOnItemClickListener(this);
        getActionBarForAllScreens("Cancellation Policy", View.INVISIBLE);
        setFontType(R.id.title_text);
        getStaticContentList();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_or_search_icon:
                finish();
                break;
        }
    }
    void getStaticContentList(){
        new MelbeNixAsyncTask(CancelationPolicyActivity.this){

            @Override
            public void process() {
                StaticContentSyncher syncher=new StaticContentSyncher();
                staticContentList=syncher.getStaticContents("Cancellation Policy");
            }

            @Override
            public void afterPostExecute() {
                // A null result leaves the ListView without an adapter, so the screen stays empty
                // and shows no message.
                if(staticContentList!=null){
                    faqListAdapter =new FaqListAdapter(getApplicationContext(),R.layout.faq_item_layout,staticContentList);
                    cancelPolicyList.setAdapter(faqListAdapter);
                    cancelPolicyList.setOnItemClickListener(CancelationPolicyActivity.this);
                }
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on any row does not open anything; it only scrolls the list back to its first
        // entry.
        cancelPolicyList.smoothScrollToPosition(0);
    }
}
