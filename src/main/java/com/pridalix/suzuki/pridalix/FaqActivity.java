/*
 * Shows a list of FAQ entries fetched with the "Faqs" key on a background task, and offers a
 * button that opens the support chat. The list gets its adapter and item listener only after a
 * non-null result arrives. Before the chat screen opens, an empty user image and name are put in
 * the intent and a ChatInfo with an empty image URL is stored in preferences.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.adapter.FaqListAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.ChatInfo;
import com.dataobjects.StaticContent;
import com.seltara.StaticContentSyncher;

import java.util.List;

public class FaqActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView faqList;
    Button chatButton;
    FaqListAdapter faqListAdapter;
    List<StaticContent> staticContentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_layout);
        this.faqList = (ListView)findViewById(R.id.faq_list);
        this.chatButton = (Button)findViewById(R.id.chat_us);
        getActionBarForAllScreens("FAQ", View.INVISIBLE);
        setFontType(R.id.title_text);
        getStaticContentList();
        setFontType(R.id.chat_us);
        chatButton.setOnClickListener(this);
    }

    void getStaticContentList(){
        new MelbeNixAsyncTask(this){
            @Override
            public void process() {
                StaticContentSyncher syncher = new StaticContentSyncher();
                // Runs off the main thread, and the result is kept in the field so that
                // afterPostExecute can read it.
                staticContentList = syncher.getStaticContents("Faqs");
            }

            @Override
            public void afterPostExecute() {
                // With a null list nothing is bound and no message is shown, so the list stays
                // empty.
                if(staticContentList!=null){
                    faqListAdapter = new FaqListAdapter(getApplicationContext(),R.layout.faq_item_layout,staticContentList);
                    faqList.setAdapter(faqListAdapter);
                    faqList.setOnItemClickListener(FaqActivity.this);
                    faqListAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_or_search_icon:
                // Tapping the back icon closes the screen.
                finish();
                break;

            case R.id.chat_us:
                Intent getChatScreen = new Intent(getApplicationContext(),SupportChatActivity.class);
                getChatScreen.putExtra("UserImage", "");
                getChatScreen.putExtra("UserName", "");
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setImageUrl("");
                // The chat info is stored before the chat screen is started.
                MelbeNixPreferences.setChatInfo(chatInfo);
                startActivity(getChatScreen);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
