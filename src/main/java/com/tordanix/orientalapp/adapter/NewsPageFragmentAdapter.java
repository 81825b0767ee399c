/*
 * Feeds a ViewPager from a fixed list of fragments; page i is list item i.
 */
package com.tordanix.orientalapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 签证国家页面：one page per fragment in the list.
 */
public class NewsPageFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * The caller's list is kept as the same object. After changing it, call notifyDataSetChanged
	 * so getCount is read again.
	 */
	private List<Fragment> fragments;

	public NewsPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// A FragmentPagerAdapter asks for a position only when no fragment exists there yet, so
		// the object returned here is the one the pager keeps.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
