/*
 * Keeps a private copy of the currencies in allItems and points shownItems at whichever subset the
 * filter last published; every adapter method reads shownItems. The filter scans allItems on
 * Filter's worker thread, then swaps shownItems in publishResults on the UI thread and calls
 * notifyDataSetChanged. rowText and matches are the hooks subclasses override to change what a row
 * shows and what a search tests.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dataobjects.CurrencyTypes;
import com.pridalix.suzuki.pridalix.R;
import com.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searchable currency list (gallery_layout rows). getFilter().filter(text) keeps the entries whose
 * description or currency code contains the text, ignoring case; count, getItem and rows follow
 * the filtered list. An empty text shows everything again.
 */
public class CurrencyCodeAdapter extends BaseAdapter implements Filterable {
    Context context;
    int resourceId;
    List<CurrencyTypes> allItems;
    List<CurrencyTypes> shownItems;
    FontTypes fontTypes;
    Filter filter;

    public CurrencyCodeAdapter(Context context, int resourceId, List<CurrencyTypes> currencyTypes) {
        this.context = context;
        this.resourceId = resourceId;
        // The list is copied so that later changes to the caller's list don't alter what the
        // filter scans. shownItems starts as that same copy, so everything shows until a filter
        // runs.
        this.allItems = new ArrayList<>(currencyTypes);
        this.shownItems = allItems;
        fontTypes = new FontTypes(context);
    }

    /**
     * Maps null to an empty string so that the text building and matching below never call a
     * method on null. Being static, CountryCurrencyCodeAdapter can call it without an instance.
     */
    static String text(String value) {
        return value == null ? "" : value;
    }

    String rowText(CurrencyTypes item) {
        // The description and symbol are joined with two spaces, and trim removes the gap when the
        // description is empty.
        return (text(item.getDescription()) + "  " + item.getCurrencySymbolConverted()).trim();
    }

    /**
     * search arrives already trimmed and lower-cased, so only the item side is lowered here.
     * Locale.US keeps the case folding the same whatever the device locale.
     */
    boolean matches(CurrencyTypes item, String search) {
        return text(item.getDescription()).toLowerCase(Locale.US).contains(search)
                || text(item.getCurrencyCode()).toLowerCase(Locale.US).contains(search);
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public CurrencyTypes getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(resourceId, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.item_text);
        textView.setText(rowText(getItem(position)));
        fontTypes.setTypeface(textView);
        return rowView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs off the UI thread and reads only allItems, which nothing changes after
                    // construction. A null or blank constraint becomes an empty search, which
                    // keeps every item.
                    String search = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.US);
                    List<CurrencyTypes> found = new ArrayList<>();
                    for (CurrencyTypes item : allItems) {
                        if (search.isEmpty() || matches(item, search)) {
                            found.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The list is replaced rather than edited, so a list the view is iterating is
                    // never changed under it.
                    shownItems = (List<CurrencyTypes>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
