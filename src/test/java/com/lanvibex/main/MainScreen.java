/*
 * Reads the screen the way a test sees it. Each helper finds its fragment in a fragment manager's
 * list, by type or by visibility, and turns pager titles or list rows into strings for assertions
 * and printing.
 */
package com.lanvibex.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvibex.main.fragment.HomeFragment;
import com.lanvibex.main.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

/** Reads what MainActivity shows: the home tab's category tabs and the rows of the open tab, and the My tab. */
public class MainScreen {

	/** The My tab of MainActivity. */
	public static MyFragment myTab(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyFragment) return (MyFragment) f;
		}
		// null when MainActivity holds no MyFragment.
		return null;
	}

	public static List<String> tabs(Fragment tabFragment) {
		ViewPager pager = (ViewPager) tabFragment.getView().findViewById(R.id.pager);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// String.valueOf turns a null title into the text "null" rather than failing.
			titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
		}
		return titles;
	}

	/** Video rows of the list on screen in this tab fragment, as "left | right" titles. */
	public static List<String> rows(Fragment tabFragment) {
		ListView list = null;
		for (Fragment page : tabFragment.getChildFragmentManager().getFragments()) {
			// Of the child pages, the last one that has a view and the visible hint wins.
			if (page.getView() != null && page.getUserVisibleHint()) {
				list = (ListView) page.getView().findViewById(R.id.lv_list);
			}
		}
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh view is built for each position, with no recycled view passed in, so every
			// row shows only its own data.
			View row = adapter.getView(i, null, list);
			TextView one = (TextView) row.findViewById(R.id.tv_one);
			// Views without tv_one are skipped, so only video rows are counted.
			if (one != null) {
				rows.add(one.getText() + " | " + ((TextView) row.findViewById(R.id.tv_two)).getText());
			}
		}
		return rows;
	}

	public static String describe(MainActivity main) {
		Fragment home = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) home = f;
		}
		StringBuilder sb = new StringBuilder("MainActivity, tab 首页\n  categories: ").append(tabs(home));
		for (String row : rows(home)) {
			sb.append("\n  ").append(row);
		}
		return sb.toString();
	}
}
