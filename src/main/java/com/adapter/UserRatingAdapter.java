/*
 * Shows a list of RatingDetails, one row per rating, with the reviewer's name, star rating,
 * feedback and picture. getView inflates a fresh user_rating_item row on each call and fills it
 * from the rating at that position. A picture string starting with "http" is loaded by URL through
 * Picasso; any other string is decoded as an encoded bitmap.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.melbenix.utils.HTTPUtils;
import com.dataobjects.RatingDetails;
import com.squareup.picasso.Picasso;
import com.utils.FontTypes;

import java.util.List;

public class UserRatingAdapter extends BaseAdapter {
    Context context;
    List<RatingDetails> rating;
    int resourceId;
    String serviceType="";
    FontTypes fontTypes;
    public UserRatingAdapter(Context context, int resourceId, List<RatingDetails> ratings){
        this.context = context;

        this.resourceId = resourceId;
        rating = ratings;
        fontTypes=new FontTypes(context);
    }

    @Override
    public int getCount() {
        return rating.size();
    }

    @Override
    public RatingDetails getItem(int position) {
        return rating.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {



        // The recycled view v is not reused, so every call builds a new row.
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.user_rating_item, parent, false);

        ImageView user_imge=(ImageView)row.findViewById(R.id.customer_image);
        RatingBar agentRating=(RatingBar)row.findViewById(R.id.agent_rating);
        TextView user_name=(TextView)row.findViewById(R.id.job_list_name);
        TextView feedBack=(TextView)row.findViewById(R.id.feed_back_text);
             user_name.setText(rating.get(position).getName());
              agentRating.setRating(rating.get(position).getRating());
             feedBack.setText(rating.get(position).getFeedback());
        // An image string not starting with "http" is treated as encoded data for
        // HTTPUtils.StringToBitMap. If decoding returns null, the image view keeps whatever the
        // layout gives it.
        if(!rating.get(position).getImage().startsWith("http")){
            Bitmap b= HTTPUtils.StringToBitMap(rating.get(position).getImage());
            if(b  !=null) {
                user_imge.setImageBitmap(b);
            }
        }else{
            Picasso.with(context).load(rating.get(position).getImage()).into(user_imge);
        }


        fontTypes.setTypeface(user_name,feedBack);
        fontTypes.setTypeface(row.findViewById(R.id.job_list_name),row.findViewById(R.id.feed_back_text));
        return row;
    }
    /**
     * The returned listener forwards a click on a child view to the parent ListView as an item
     * click at the given position, with id 0. The parent must be a ListView, since it is cast on
     * every click.
     */
    public View.OnClickListener createOnClickListener(final int position, final ViewGroup parent)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                ListView lv = (ListView)parent;
                lv.performItemClick(v, position, 0);
            }
        };
    }

}
