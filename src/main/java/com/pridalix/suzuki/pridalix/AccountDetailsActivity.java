package com.pridalix.suzuki.pridalix;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.astuetz.PagerSlidingTabStrip;
import com.obvivik.ActivityCommunicator;
import com.obvivik.FragementCommunicator;
import com.obvivik.ScrollTabHolderFragment;
import com.obvivik.ScrollTabOnScrollListener;
import com.utils.FontTypes;

/**
 * Account details in four tabs (registration, ID proofs, bank details, address), one
 * AccountDetailsFragement each. The action bar's right icon makes the registration and address
 * forms editable again.
 */
public class AccountDetailsActivity extends BaseActivity implements ActivityCommunicator, ScrollTabOnScrollListener, ViewPager.OnPageChangeListener {
    static final String[] TITLES = {"Registration", "ID Proofs", "Bank Details", "Address"};
    // passDataToFragment only re-enables editing for this translation value.
    static final int EDIT_TRANSLATION = 10;

    public FragementCommunicator fragmentCommunicator;
    ViewPager mViewPager;
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    ScrollTabHolderFragment[] pages = new ScrollTabHolderFragment[TITLES.length];
    int mScrollY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_details_layout);
        getActionBarForAllScreens("Account Details", View.VISIBLE);
        ImageView editIcon = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.settings_icon);
        editIcon.setImageResource(android.R.drawable.ic_menu_edit);

        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mPagerSlidingTabStrip.setTypeface(new FontTypes(getApplicationContext()).tfRegular, Typeface.NORMAL);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // All four pages stay created: passDataToFragment reads the registration and address views.
        mViewPager.setOffscreenPageLimit(TITLES.length - 1);
        mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_or_search_icon:
                finish();
                break;
            case R.id.settings_icon:
                if (fragmentCommunicator != null)
                    fragmentCommunicator.passDataToFragment(EDIT_TRANSLATION, mPagerSlidingTabStrip.getHeight());
                break;
            default:
                break;
        }
    }

    @Override
    public void passDataToActivity(int screenHeight, double amount) {
    }

    // The fragment passes (view, l, t, oldl, oldt, its tab position).
    @Override
    public void onScroll(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition) {
        if (mViewPager != null && mViewPager.getCurrentItem() == pagePosition)
            mScrollY = view.getScrollY();
    }

    @Override
    public void onPageSelected(int position) {
        // The newly shown page takes the scroll position of the page that was last scrolled.
        if (pages[position] != null && pages[position].getView() != null)
            pages[position].adjustScroll(0, mScrollY);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return AccountDetailsFragement.newInstance(position, 0);
        }

        // Also runs for fragments restored by the fragment manager, so the listener is set again.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) super.instantiateItem(container, position);
            fragment.setScrollTabOnScrollListener(AccountDetailsActivity.this);
            pages[position] = fragment;
            return fragment;
        }
    }
}
