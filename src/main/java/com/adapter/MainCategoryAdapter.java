/*
 * Lists categories, each row holding a title, an optional image and a horizontal RecyclerView of
 * that category's city groups. Each inner list is served by its own HomeCategoryItemAdapter.
 * getView builds the whole row, including the inner list's layout manager, divider and a scroll
 * listener that snaps partly visible tiles into view when scrolling stops. Rows are disabled as
 * list items, so taps are handled only by the inner tiles.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.HomeActivityNew;
import com.pridalix.suzuki.pridalix.R;
import com.melbenix.helpers.SimpleDividerItemDecoration;
import com.dataobjects.CategorySpaceSummary;
import com.dataobjects.CityGroup;
import com.squareup.picasso.Picasso;
import com.utils.FontTypes;

import java.util.List;

public class MainCategoryAdapter extends BaseAdapter {
    Context context;
    List<CategorySpaceSummary> spacesList;
    FontTypes fontTypes;
    /**
     * adapter, mRecyclerView and view are overwritten on each getView call, so they refer only to
     * the most recently built row.
     */
    HomeCategoryItemAdapter adapter;
    RecyclerView mRecyclerView;
    View view;


    public MainCategoryAdapter(Context context, List<CategorySpaceSummary> spacesList) {
        this.spacesList = spacesList;
        this.context = context;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return spacesList.size();
    }

    @Override
    public CategorySpaceSummary getItem(int position) {
        return spacesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored. The divider decoration
        // is therefore added once to each fresh RecyclerView instead of stacking.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_recycle, parent, false);
        final CategorySpaceSummary categorySummary = spacesList.get(position);
        TextView title = (TextView) view.findViewById(R.id.category_name);
        ImageView category_imge = (ImageView) view.findViewById(R.id.category_image);
        // Only URLs beginning with "http" are loaded; any other value leaves the layout's image in
        // place.
        if (categorySummary.getImage().startsWith("http")) {
            Picasso.with(context).load(categorySummary.getImage()).into(category_imge);
        }
        title.setText(categorySummary.getTitle());
        title.setTypeface(fontTypes.tfRegular);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(layoutManager);
        List<CityGroup> groups = categorySummary.getCityGroups();
        adapter = new HomeCategoryItemAdapter(context, groups, categorySummary.getCategoryId());

        mRecyclerView.setAdapter(adapter);
        ((HomeActivityNew) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean scrollingUp;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Snap to the item that is only partly visible once scrolling stops
                    int firstItem = scrollingUp ? layoutManager.findFirstVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();
                    // Example when scrolling back: item 2 is partly shown and item 3 is the first
                    // fully shown, so firstItem is 2, first is 3 and the list scrolls to 2. When
                    // the two positions match, nothing moves.
                    int first = scrollingUp ? layoutManager.findFirstCompletelyVisibleItemPosition() : layoutManager.findLastCompletelyVisibleItemPosition();
                    if (firstItem != first) recyclerView.smoothScrollToPosition(firstItem);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any leftward or upward movement in a scroll step counts as scrolling back. The
                // value from the last onScrolled call before the list goes idle decides which edge
                // is snapped.
                scrollingUp = dy < 0 || dx < 0;
            }
        });

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position stops the ListView from treating rows as clickable
        // items.
        return false;
    }

}
