/*
 * Fragment that lists expired bookings. onCreateView builds the list around an empty adapter and
 * starts a fetch, and the returned rows replace the adapter's contents. Tapping a row whose view
 * id is one of the chat ids opens IntraChatActivity for that booking's user. The user's image goes
 * through preferences rather than the intent.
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

import com.adapter.MySpaceExpiredAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.Booking;
import com.dataobjects.BookingsBySpace;
import com.dataobjects.ChatInfo;
import com.seltara.BookingsSyncher;

import java.util.ArrayList;
import java.util.List;

public class TabExpired extends Fragment implements AdapterView.OnItemClickListener{
    AlertDialog alertDialog = null;
    ListView listView;
    MySpaceExpiredAdapter adapter;
    /**
     * The adapter is given this initial list. process later reassigns the field, so the fetched
     * rows reach the adapter only through clear and addAll.
     */
    List<BookingsBySpace> bookingResult = new ArrayList<BookingsBySpace>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_space_layout, container,false);
        listView = (ListView)view.findViewById(R.id.my_space_listView);
        listView.setOnItemClickListener(this);
        adapter = new MySpaceExpiredAdapter(getActivity(), R.layout.user_details_item, bookingResult,3);

        listView.setAdapter(adapter);
        adapter.clear();
        getCompletedDetails();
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
                bookingResult = syncher.getExpiredBooking();
            }

            @Override
            public void afterPostExecute() {
               // Clearing before addAll replaces the rows rather than appending, so repeated
               // fetches do not duplicate entries.
               adapter.clear();
                adapter.addAll(bookingResult);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){

        BookingsBySpace spaceDetails = adapter.getItem(position);
        Booking booking = spaceDetails.getBooking();
        // The switch uses the id of the view the ListView passes for the tapped row. Only the
        // three chat ids are handled; any other id does nothing.
        switch (view.getId()){
            case R.id.chat_layout:
            case R.id.chat_image:
            case R.id.chat_text:
                Intent chat = new Intent(getActivity(),IntraChatActivity.class);
                chat.putExtra("UserId",booking.getUserId());
                // UserImage is sent empty; the image URL travels in ChatInfo through preferences,
                // which is set before startActivity.
                chat.putExtra("UserImage","");
                chat.putExtra("UserName",spaceDetails.getUserName());
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setImageUrl(spaceDetails.getUserImage());
                MelbeNixPreferences.setChatInfo(chatInfo);
                startActivity(chat);
                break;
        }
    }
}
