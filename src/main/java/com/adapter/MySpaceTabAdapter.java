package com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.pridalix.suzuki.pridalix.TabMySpaces;
import com.pridalix.suzuki.pridalix.TabReservedSpace;

/**
 * Pages of the portfolio: "Revenue Details" shows the user's spaces with their revenue
 * (TabMySpaces), "Payment Details" the bookings made on them with their cost (TabReservedSpace).
 */
public class MySpaceTabAdapter extends FragmentPagerAdapter {
    int tabCount;
    SparseArray<Fragment> fragments = new SparseArray<>();

    public MySpaceTabAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new TabMySpaces() : new TabReservedSpace();
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page's fragment once the pager has made it, else null.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
