/*
 * Reuses CurrencySpinnerAdapter's row inflation but builds the text from the dialling code and
 * country name, treating null parts as empty.
 */
package com.adapter;

import android.content.Context;

import com.dataobjects.CurrencyTypes;

import java.util.List;

/**
 * Dialling-code popup rows (spinner_country_code_row), e.g. "+91 India".
 */
public class CountryCurrencyCodeAdapter extends CurrencySpinnerAdapter {

    public CountryCurrencyCodeAdapter(Context context, int resourceId, List<CurrencyTypes> currencyTypes) {
        super(context, resourceId, currencyTypes);
    }

    @Override
    String rowText(CurrencyTypes item) {
        String code = item.getCountryCode() == null ? "" : item.getCountryCode();
        // trim drops the joining space when a part is missing: a code of +91 with a null name
        // gives +91.
        return (code + " " + CurrencyCodeAdapter.text(item.getCountryName())).trim();
    }
}
