/*
 * Provides shared helpers for tab fragments. They size a ListView to show every row, strip a dial
 * code from a phone number, toggle or check groups of TextViews, and build focusable PopupWindow
 * pickers for dial codes and currencies. Each picker fills its button with a preselected entry as
 * soon as it is built, before it is shown, and overwrites the button when a row is tapped. Scroll
 * adjustment is left to subclasses, which can notify the listener stored here.
 */
package com.obvivik;

import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.BankDetailsAdapter;
import com.adapter.CountryCurrencyCodeAdapter;
import com.adapter.CurrencySpinnerAdapter;
import com.adapter.IdProofAdapter;
import com.pridalix.suzuki.pridalix.R;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.BankerDetails;
import com.dataobjects.CurrencyTypes;
import com.dataobjects.UserIdProof;

import java.util.List;

/**
 * This is a base scroll tab holder fragment used by fragments
 * to notify when user scroll inside one of them
 *
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabScrollAdjuster {

    /**
     * Null until setScrollTabOnScrollListener is called; nothing in this class invokes it.
     */
    protected ScrollTabOnScrollListener mScrollOnScrollListener;

    public void setScrollTabOnScrollListener(ScrollTabOnScrollListener scrollOnScrollListener) {
        this.mScrollOnScrollListener = scrollOnScrollListener;
    }

    /**
     * Sizes the list from its first row only, so it assumes every row has the same height. It sets
     * the height before attaching the adapter. An empty list gets height 0.
     */
    public void getBankDetails(List<BankerDetails> bankDetailsList, ListView bankdetailsListview)
    {
        int totalHeight = 0;
        BankDetailsAdapter bankAdatper=new BankDetailsAdapter(getActivity(),R.layout.bank_details_item,bankDetailsList);
        if(bankAdatper.getCount()>0) {
            View listItem = bankAdatper.getView(0, null, bankdetailsListview);
            // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the row reports its natural size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params =  bankdetailsListview.getLayoutParams();
        // Adds one pixel per row. For example, 3 rows of 60 px give 60*3+3 = 183 px.
        params.height = totalHeight * bankAdatper.getCount() + (bankAdatper.getCount());
        bankdetailsListview.setLayoutParams(params);
        bankdetailsListview.requestLayout();
        bankdetailsListview.setAdapter(bankAdatper);
        bankAdatper.notifyDataSetChanged();
    }

    /**
     * Same sizing as getBankDetails, using IdProofAdapter and its row layout; the same 60*3+3
     * arithmetic applies.
     */
    public void getIdProofListviewItemHeight(List<UserIdProof> proofDetails, ListView idProoflistView)
    {
        int totalHeight = 0;
        IdProofAdapter adapter=new IdProofAdapter(getActivity(),R.layout.id_proof_item,proofDetails);
        if(adapter.getCount()>0) {
            View listItem = adapter.getView(0, null, idProoflistView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params =  idProoflistView.getLayoutParams();
        params.height = totalHeight * adapter.getCount() + (adapter.getCount());
        idProoflistView.setLayoutParams(params);
        idProoflistView.requestLayout();
        idProoflistView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Returns the number after the first country code it starts with, or "" when none matches (not
     * the original number). With code "+91", "+919876" becomes "9876". List order decides which
     * prefix wins.
     */
    public String mobileNumberValid(List<CurrencyTypes> currencyList,String mobileNumber)
    {
        String notificationMobile = "";
        for(int i=0;i<currencyList.size();i++) {
            if (mobileNumber.startsWith(currencyList.get(i).getCountryCode())) {
                notificationMobile = mobileNumber.substring(currencyList.get(i).getCountryCode().length(), mobileNumber.length());
                break;
            }
        }
        return notificationMobile;
    }
    void setOnClickFalse(View... views)
    {
        for(View view : views)
        {
            view.setOnClickListener(null);
        }
    }
    public void setEnabledDetailsFalse(TextView... views){
        for(TextView view : views)
        {
            view.setEnabled(false);
        }
    }

    public void setEnabledDetailsTrue(TextView... views){
        for(TextView view : views)
        {
            view.setEnabled(true);
        }
    }
    /**
     * Stops at the first null or empty field. Whitespace counts as filled, and calling it with no
     * arguments returns true.
     */
    public boolean validateContactDetails(TextView... textView)
    {
        boolean status = true;
        for (TextView view : textView) {
            if (view == null || (view.getText().toString()).isEmpty()) {
                status = false;
                break;
            }
        }
        return status;
    }
    /**
     * The list must not be empty, because the entry at the computed index (0 when nothing matches)
     * is read at once. getMobileNumberCount must hold an integer string, or Integer.parseInt
     * throws NumberFormatException.
     */
    public PopupWindow getCountryCodeWithMobileCount(final TextView countryButton, final List<CurrencyTypes> allCurrencyTypes,final EditText mobileNumber)
    {
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setFocusable(true);
        ListView listView = new ListView(getActivity());
        final CountryCurrencyCodeAdapter adapter=new CountryCurrencyCodeAdapter(getActivity(),R.layout.spinner_country_code_row,allCurrencyTypes);
        listView.setAdapter(adapter);
        // The network country ISO comes from the current mobile network, not from the SIM or
        // locale.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
        int index= getCountryIndex(tm.getNetworkCountryIso(),allCurrencyTypes);
        countryButton.setText(adapter.getItem(index).getCountryCode());
        // setFilters replaces every filter on mobileNumber with this single length cap.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(adapter.getItem(index).getMobileNumberCount()));
        mobileNumber.setFilters(FilterArray);
        // A tap repeats the initial update for the chosen row: it sets the code and the length
        // cap, then closes the popup.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CurrencyTypes model=adapter.getItem(position);
                countryButton.setText(model.getCountryCode());
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(model.getMobileNumberCount()));
                mobileNumber.setFilters(FilterArray);
                popupWindow.dismiss();
            }
        });
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // setHeight takes pixels, so the list height does not scale with screen density.
        popupWindow.setHeight(400);
        popupWindow.setContentView(listView);
        return popupWindow;
    }
    /**
     * Compares case-insensitively, so "in" matches "IN". It returns 0 when there is no match,
     * which makes the first entry the default.
     */
    int getCountryIndex(String country,List<CurrencyTypes> currencyTypes)
    {
        int index = 0;
        for(int i=0;i<currencyTypes.size();i++)
        {
            if(country.equalsIgnoreCase(currencyTypes.get(i).getSysCountryCode()))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Preselects the entry whose description matches the stored currency code in
     * MelbeNixPreferences. A tap only changes the button text and closes the popup.
     */
    public PopupWindow getCurrenyList(final TextView fromButton, final List<CurrencyTypes> currencyTypes)
    {
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setFocusable(true);
        ListView listView = new ListView(getActivity());

        final CurrencySpinnerAdapter adapter = new CurrencySpinnerAdapter(getActivity(), R.layout.spinner_row, currencyTypes);

        listView.setAdapter(adapter);
        int index = getCurrencyCodeIndex(MelbeNixPreferences.getCurrencyCode(),currencyTypes);
        fromButton.setText(adapter.getItem(index).getDescription());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CurrencyTypes model = adapter.getItem(position);
                fromButton.setText(model.getDescription());
                popupWindow.dismiss();
            }
        });
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(400);
        popupWindow.setContentView(listView);
        return popupWindow;

    }
    /**
     * Matches against getDescription. As in getCountryIndex, it returns 0 when nothing matches.
     */
    int getCurrencyCodeIndex(String description,List<CurrencyTypes> currencyTypes)
    {
        int index = 0;
        for(int i=0;i<currencyTypes.size();i++)
        {
            // The first matching description wins when several entries share it.
            if(description.equalsIgnoreCase(currencyTypes.get(i).getDescription()))
            {
                index = i;
                break;
            }
        }
        return index;
    }
}
