/*
 * Shows each user ID proof as a list row with its front and back images, loaded by Picasso, and
 * its proof type as text. getCount and getItem read straight from the stored list, getItemId
 * returns the position, and getView builds each row.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.UserIdProof;
import com.squareup.picasso.Picasso;
import com.utils.FontTypes;

import java.util.List;

public class IdProofAdapter extends BaseAdapter {
    Context context;
    List<UserIdProof> idproofList;
    int resourceId;
    FontTypes fontTypes;

    public IdProofAdapter(Context context, int resourceId, List<UserIdProof> idproofList) {
        this.context = context;
        this.resourceId = resourceId;
        this.idproofList = idproofList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return idproofList.size();
    }

    @Override
    public Object getItem(int position) {
        return idproofList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.id_proof_item, parent, false);
        ImageView camera = (ImageView) row.findViewById(R.id.camera_one);
        ImageView cameratwo = (ImageView) row.findViewById(R.id.camera_two);
        Picasso.with(context).load(idproofList.get(position).getFrontImage()).into(camera);
        Picasso.with(context).load(idproofList.get(position).getBackImage()).into(cameratwo);

        TextView id_type = (TextView) row.findViewById(R.id.id_proofe_Type);
        TextView proofe = (TextView) row.findViewById(R.id.proof_type_text);
        proofe.setText(idproofList.get(position).getProofType());
        TextView front_text = (TextView) row.findViewById(R.id.upload_front_text);
        TextView back_text = (TextView) row.findViewById(R.id.upload_back_text);
        // Only proofe gets data from the list item; id_type and the two upload labels keep their
        // layout text and are only passed to fontTypes.setTypeface.
        fontTypes.setTypeface(id_type, proofe, front_text, back_text);
        return row;
    }

}
