/*
 * Fragment that lists the user's own spaces, fetched when the view is created and swapped into the
 * adapter when the task finishes. Tapping a row with id space_layout opens SpaceDetailsActivity,
 * passing that space as the SpaceItem extra.
 */
package com.pridalix.suzuki.pridalix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.MySpaceAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.dataobjects.AddSpace;
import com.dataobjects.SaveResult;
import com.seltara.SpaceSyncher;

import java.util.ArrayList;
import java.util.List;

public class TabMySpaces extends Fragment implements AdapterView.OnItemClickListener{
    List<AddSpace> result;
    List<AddSpace> addSpaces = new ArrayList<>();
    MySpaceAdapter adapter;
    ListView listView;
    SpaceSyncher spaceSyncher;
    SaveResult saveResult;
    AlertDialog alertDialog = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_space_layout, container,false);
        listView = (ListView)view.findViewById(R.id.my_space_listView);
        listView.setOnItemClickListener(this);
        adapter = new MySpaceAdapter(getActivity(), R.layout.portfolio_item, addSpaces, 1);
        listView.setAdapter(adapter);
        getMySpaces();
		return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    void getMySpaces(){
        new MelbeNixAsyncTask(getActivity()){
            @Override
            public void process() {
                SpaceSyncher syncher = new SpaceSyncher();
                // This reassigns the field rather than filling the list the adapter was built
                // with, so rows appear only after afterPostExecute copies them in.
                addSpaces = syncher.getMySpaces();
            }

            @Override
            public void afterPostExecute() {
                // Clearing before addAll replaces the rows, so a second fetch does not duplicate
                // them.
                adapter.clear();
                adapter.addAll(addSpaces);
                adapter.notifyDataSetChanged();
            }
        }.execute();

    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {

        AddSpace item = adapter.getItem(position);
        // Rows with any other view id fall through and do nothing.
        switch (view.getId()) {
            case R.id.space_layout:
                Intent spaceDetailActivity = new Intent(getActivity(),SpaceDetailsActivity.class);
                // AddSpace goes into the intent directly, which putExtra accepts only for
                // Serializable or Parcelable types.
                spaceDetailActivity.putExtra("SpaceItem", item);
                startActivity(spaceDetailActivity);
                break;
        }
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
