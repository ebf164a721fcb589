/*
 * Builds FAQ rows, each holding a question, its answer and an arrow button. Three policy entries,
 * matched by question text ignoring case, open with the answer shown and the arrow hidden. Other
 * entries keep the answer visibility their layout gives them. Tapping either the row or the arrow
 * flips the answer between shown and gone and turns the arrow to match.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.StaticContent;
import com.utils.FontTypes;

import java.util.List;

public class FaqListAdapter extends BaseAdapter {
    Context context;
    List<StaticContent> staticContentList;
    int resourceId;
    FontTypes fontTypes;

    public FaqListAdapter(Context context, int resourceId, List<StaticContent> staticContentList) {
        this.context = context;
        this.resourceId = resourceId;
        this.staticContentList = staticContentList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return staticContentList.size();
    }

    @Override
    public StaticContent getItem(int position) {
        return staticContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on each call, so the open or closed state lives only in this row's
        // views and nothing in StaticContent records it.
        View rowView = inflater.inflate(R.layout.faq_item_layout, parent, false);

        TextView question = (TextView) rowView.findViewById(R.id.question_text);
        final TextView answerText = (TextView) rowView.findViewById(R.id.ans_text);
        final ImageButton downArrow=(ImageButton)rowView.findViewById(R.id.faq_text_icon);
        question.setText(staticContentList.get(position).getQuestion());
        answerText.setText(staticContentList.get(position).getAnswer());
        // Only these three titles take the open-by-default path, with case ignored but spelling
        // exact. The arrow is made INVISIBLE rather than GONE, so it still takes up its space in
        // the row.
        if(staticContentList.get(position).getQuestion().equalsIgnoreCase("Cancellation Policy")){
            answerText.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
        }else if(staticContentList.get(position).getQuestion().equalsIgnoreCase("Terms and Conditions of use")){
            answerText.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
        }else if(staticContentList.get(position).getQuestion().equalsIgnoreCase("Privacy Policy")){
            answerText.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than GONE counts as open, so the first tap on a row whose answer
                // starts visible hides it. Rotation 180 turns the arrow over, and 360 is a full
                // turn that looks the same as 0.
                if(answerText.getVisibility()== View.GONE){
                    answerText.setVisibility(View.VISIBLE);
                    downArrow.setRotation(180);
                }else{
                    answerText.setVisibility(View.GONE);
                    downArrow.setRotation(360);
                }
            }
        });
        // Same toggle as the row listener, so a tap on the arrow behaves like a tap on the row;
        // the two blocks must be changed together.
        downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(answerText.getVisibility()== View.GONE){
                    answerText.setVisibility(View.VISIBLE);
                    downArrow.setRotation(180);
                }else{
                    answerText.setVisibility(View.GONE);
                    downArrow.setRotation(360);
                }
            }
        });
        // Font is applied to the question and the answer only; the arrow is left as it is.
        fontTypes.setTypeface(rowView.findViewById(R.id.question_text),rowView.findViewById(R.id.ans_text));
        return rowView;
    }

    /**
     * Forwards the tap as an item click with id 0, and parent must be a ListView or the cast fails
     * at click time.
     */
    public View.OnClickListener createOnClickListener(int position, ViewGroup parent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView)parent).performItemClick(v, position, 0);
            }
        };
    }
}
