/*
 * Lists the bookings of one space, passed in as the serializable extra "SpaceItem". onCreate binds
 * an adapter to an empty list and then calls getCompletedDetails. That method's background step
 * fetches the space's bookings between its start and end dates, and its UI step loads them into
 * the adapter. Tapping a chat view on a row stores the booker's image URL in preferences and opens
 * IntraChatActivity for that booker.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.MySpaceExpiredAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.AddSpace;
import com.dataobjects.Booking;
import com.dataobjects.BookingsBySpace;
import com.dataobjects.ChatInfo;
import com.seltara.BookingsSyncher;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyspacesDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    AddSpace spaceItem;
    List<BookingsBySpace> bookingResult = new ArrayList<>();
    ListView listView;
    TextView no_datafound;
    MySpaceExpiredAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expired_space_layout);
        getActionBarForAllScreens("Booking Details", View.INVISIBLE);
        setFontType(R.id.title_text);
        // Must be set before getCompletedDetails runs, as its start date, end date and space ID
        // drive the fetch.
        spaceItem = (AddSpace) getIntent().getSerializableExtra("SpaceItem");
        listView = (ListView) findViewById(R.id.expired_space_listView);
        no_datafound = (TextView)findViewById(R.id.no_datafound);
        setFontType(R.id.no_datafound);
        // The adapter starts on the empty bookingResult list; rows appear only after the fetch
        // finishes.
        adapter = new MySpaceExpiredAdapter(this, R.layout.user_details_item, bookingResult, 3);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getCompletedDetails();
    }

    void getCompletedDetails() {
        MelbeNixAsyncTask asyncTask = new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                BookingsSyncher bookingsSyncher = new BookingsSyncher();
                // Replaces the field with a new list while the adapter still holds the list it was
                // built with, which is why afterPostExecute clears the adapter and copies the new
                // items in.
                bookingResult = bookingsSyncher.getBookingsBySpace(
                        HttpUtils.convertStringToDateMySpaces(spaceItem.getStartDate()),
                        HttpUtils.convertStringToDateMySpaces(spaceItem.getEndDate()),
                        spaceItem.getSpaceId());
            }

            @Override
            public void afterPostExecute() {
                adapter.clear();
                adapter.addAll(bookingResult);
                // An empty result shows the no-data text; nothing here hides it again.
                if(bookingResult.size()<= 0)
                {
                    no_datafound.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        };
        asyncTask.execute();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookingsBySpace spaceDetails = adapter.getItem(position);
        Booking booking = spaceDetails.getBooking();
        // Switches on the ID of the clicked view, so a click does something only when that view
        // has one of the three chat IDs.
        switch (view.getId()) {

            case R.id.chat_layout:
            case R.id.chat_image:
            case R.id.chat_text:
                Intent intent = new Intent(getApplicationContext(), IntraChatActivity.class);
                intent.putExtra("UserId", booking.getUserId());
                // The image travels through ChatInfo in preferences instead of this extra, and it
                // is stored before the chat screen starts.
                intent.putExtra("UserImage", "");
                intent.putExtra("UserName", spaceDetails.getUserName());
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setImageUrl(spaceDetails.getUserImage());
                MelbeNixPreferences.setChatInfo(chatInfo);
                startActivity(intent);
                break;

        }
    }
}
