/*
 * Serves three fragments, taken in order from the list given at construction, as the pages of a
 * view pager.
 */
package com.brilevel.video_player_for_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {

	final int PAGE_COUNT = 3;

	// Store the list of fragments to display
	private ArrayList data;

	public ViewPagerAdapter(FragmentManager fm, ArrayList data) {
		super(fm);
		this.data = data;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Positions 0 to 2 map straight to list indexes, so the list must hold at least three
		// fragments; any other position returns null, though getCount never reports more than
		// three pages.
		switch (position) {
		case 0:
			fragment = (Fragment) this.data.get(0);
			break;
		case 1:
			fragment = (Fragment) this.data.get(1);
			break;
		case 2:
			fragment = (Fragment) this.data.get(2);
			break;

		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

}
