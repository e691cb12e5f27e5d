/*
 * FragmentPagerAdapter over a list owned by the caller, with ids and positions taken from the
 * fragment objects rather than their indexes. This lets the pager keep each fragment with its page
 * when the list changes: getItemId ties the pager's stored fragment to the object, and
 * getItemPosition reports where each current fragment now sits.
 */
package com.tallera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the home pager. It shows the caller's list as it is; after the caller adds or removes a
 * page, refreshPages moves every page to its new place.
 */
public class LWPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public LWPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** One id per fragment, so a page keeps its fragment when another page is added or removed. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list gives POSITION_NONE, so the pager drops its page; a
        // fragment still present reports its new index, e.g. after page 0 is removed, the old page
        // 1 reports 0.
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    /**
     * Must follow every change to the list; it makes the pager call getItemPosition for its pages.
     */
    public void refreshPages() {
        notifyDataSetChanged();
    }
}
