package com.adapter;

import android.content.Context;

import com.dataobjects.CurrencyTypes;

import java.util.List;
import java.util.Locale;

/**
 * Searchable country list (gallery_layout rows) showing "India (+91)"; the filter keeps the
 * countries whose name contains the typed text, ignoring case. getItem follows the filtered list.
 */
public class CurrencyCountryNameAdapter extends CurrencyCodeAdapter {

    public CurrencyCountryNameAdapter(Context context, int resourceId, List<CurrencyTypes> currencyTypes) {
        super(context, resourceId, currencyTypes);
    }

    @Override
    String rowText(CurrencyTypes item) {
        String code = text(item.getCountryCode());
        return (text(item.getCountryName()) + (code.isEmpty() ? "" : " (" + code + ")")).trim();
    }

    @Override
    boolean matches(CurrencyTypes item, String search) {
        return text(item.getCountryName()).toLowerCase(Locale.US).contains(search);
    }
}
