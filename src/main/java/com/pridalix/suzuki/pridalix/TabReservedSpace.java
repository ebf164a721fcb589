/*
 * Fragment that lists the user's bookings. It uses the same fetch-then-replace flow as TabExpired,
 * but the data comes from getMyBookings. Tapping a row with id user_details_layout opens
 * UserRatingActivity for that booking's user.
 */
package com.pridalix.suzuki.pridalix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.MyReservedSpaceAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.dataobjects.BookingsBySpace;
import com.seltara.BookingsSyncher;

import java.util.ArrayList;
import java.util.List;

public class TabReservedSpace extends Fragment implements AdapterView.OnItemClickListener{
    AlertDialog alertDialog = null;
    ListView listView;
    MyReservedSpaceAdapter adapter;
    /**
     * This list seeds the adapter; process later reassigns the field, and afterPostExecute copies
     * the result into the adapter.
     */
    List<BookingsBySpace> bookingResult = new ArrayList<BookingsBySpace>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reserved_space_layout, container,false);
        listView = (ListView)view.findViewById(R.id.reserved_space_listView);
        listView.setOnItemClickListener(this);
        adapter = new MyReservedSpaceAdapter(getActivity(), R.layout.user_details_item, bookingResult,2);
        listView.setAdapter(adapter);
        adapter.clear();
        getCompletedDetails();
        Log.d("Tab inprogress","onCreateView");
		return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Tab complete","onStart");
    }

    void getCompletedDetails(){
        new MelbeNixAsyncTask(getActivity()){
            @Override
            public void process() {
                BookingsSyncher syncher = new BookingsSyncher();
                // process reassigns bookingResult with the result of getMyBookings. The adapter
                // keeps its current rows until afterPostExecute replaces them.
                bookingResult = syncher.getMyBookings();
            }

            @Override
            public void afterPostExecute() {
               // Clearing before addAll replaces the rows, so a refetch does not append
               // duplicates.
               adapter.clear();
                adapter.addAll(bookingResult);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){

        BookingsBySpace spaceDetails = adapter.getItem(position);
        switch (view.getId()){
            case R.id.user_details_layout:
                Intent userRating = new Intent(getContext(),UserRatingActivity.class);
                // UserRatingActivity reads this exact lowercase "userid" key with getInt, which
                // returns 0 if the key is absent or holds another type.
                userRating.putExtra("userid",spaceDetails.getUserId());
                startActivity(userRating);
                break;
        }
    }
}
