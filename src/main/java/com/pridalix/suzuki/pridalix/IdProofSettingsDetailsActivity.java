/*
 * Lists the user's saved identity proofs fetched from the server, and shows an alert text when
 * there are none. The list is fetched in a background task on create. It is fetched again whenever
 * IdProofDetailsActivity, started from the floating button with request code 100, comes back with
 * RESULT_OK. The list view's height is set by hand so that every row fits.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.IdProofAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.dataobjects.UserIdProof;
import com.seltara.UserIdProofSyncher;

import java.util.List;

public class IdProofSettingsDetailsActivity extends BaseActivity implements View.OnClickListener{
    FloatingActionButton fab;
    List<UserIdProof> userIdProof;
    ListView idProoflistView;
    TextView alert_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_id_proof_layout);
        getActionBarForAllScreens("ID Proofs", View.INVISIBLE);
        setFontType(R.id.title_text);
        fab = (FloatingActionButton) findViewById(R.id.floating_button);
        fab.setOnClickListener(this);
        idProoflistView = (ListView) findViewById(R.id.listView);
        alert_text = (TextView) findViewById(R.id.alert_text);
        setFontType(R.id.alert_text);
        getIdProofDetails();
    }
    /**
     * Fetches proofs in the background. A null result leaves the list and alert text untouched; an
     * empty list shows the alert but still sets an empty adapter, and a list with proofs hides it.
     */
    void getIdProofDetails() {
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                UserIdProofSyncher syncher = new UserIdProofSyncher();
                userIdProof = syncher.getUserIdProof();
            }

            @Override
            public void afterPostExecute() {
                if (userIdProof != null) {
                    if(userIdProof.size()<=0){
                        alert_text.setVisibility(View.VISIBLE);
                    } else
                        alert_text.setVisibility(View.GONE);
                    getIdProofListviewItemHeight(userIdProof, idProoflistView);
                    }
            }
        }.execute();
    }

  /**
   * Sizes the list so all rows show without scrolling. The first row is measured unconstrained
   * (measure(0,0) passes UNSPECIFIED specs), and its height is used for every row, plus one pixel
   * per row. For example, a 120-pixel row and 3 proofs give 120*3+3 = 363; an empty list gives
   * height 0.
   */
  public void getIdProofListviewItemHeight(List<UserIdProof> proofDetails,ListView idProoflistView){
        int totalHeight = 0;
        IdProofAdapter adapter = new IdProofAdapter(getApplicationContext(),R.layout.id_proof_item,proofDetails);
        if(adapter.getCount()>0) {
            View listItem = adapter.getView(0, null, idProoflistView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = idProoflistView.getLayoutParams();
        params.height = totalHeight * adapter.getCount() + adapter.getCount();
        idProoflistView.setLayoutParams(params);
        idProoflistView.requestLayout();
        // A new adapter is built and attached on each reload, so the list always reflects the
        // latest fetch.
        idProoflistView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floating_button:
              Intent  intent = new Intent(getApplicationContext(), IdProofDetailsActivity.class);
              // onActivityResult matches code 100 to trigger a reload after a proof is saved.
              startActivityForResult(intent,100);
                break;
            // Closes the screen when this listener receives a click from the back_or_search_icon
            // view.
            case R.id.back_or_search_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100 && resultCode== RESULT_OK){
            getIdProofDetails();
        }
    }
}
