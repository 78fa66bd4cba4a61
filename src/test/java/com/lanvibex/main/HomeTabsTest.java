package com.lanvibex.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvibex.main.activity.PlayVideoActivity;
import com.lanvibex.main.fragment.ExclusiveFragment;
import com.lanvibex.main.fragment.HomeFragment;
import com.lanvibex.main.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	private MainActivity main;
	private Fragment home;
	private Fragment exclusive;

	@After
	public void tearDown() throws Exception {
		Backend.settle();
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.launchApp();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) home = f;
			if (f instanceof ExclusiveFragment) exclusive = f;
		}
		Backend.waitUntil(() -> true);
	}

	private ListView list(Fragment tabs) {
		for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
			if (page.getView() != null && page.getUserVisibleHint()) {
				return (ListView) page.getView().findViewById(R.id.lv_list);
			}
		}
		return null;
	}

	private int tagOf(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachTabFragmentShowsItsCategoriesAndTwoVideosARow() throws Exception {
		assertEquals(Arrays.asList("精选", "vr音乐", "vr旅游视频", "vr综艺"), MainScreen.tabs(home));
		assertEquals(Arrays.asList("精选", "vr美女", "vr惊悚", "3dvr"), MainScreen.tabs(exclusive));
		assertEquals(Arrays.asList("VR街拍 | VR综艺秀", "VR游览故宫 | VR演唱会现场"), MainScreen.rows(home));

		// the banner header is on 精选 only (beside the list's own pull-down header)
		assertEquals(2, list(home).getHeaderViewsCount());
		((ViewPager) home.getView().findViewById(R.id.pager)).setCurrentItem(1);
		Backend.waitUntil(() -> list(home).getHeaderViewsCount() == 1);

		// vr音乐 has three videos: the last row has its right half empty
		assertEquals(Arrays.asList("VR音乐节 | 全景VR交响乐", "VR演唱会现场 | "), MainScreen.rows(home));
		ListView list = list(home);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// shell 2 (VIP) and shell 0 (plain)
		assertEquals(R.drawable.xianvip1, tagOf(row, R.id.img_tag_one));
		assertEquals(R.drawable.putong, tagOf(row, R.id.img_tag_two));
	}

	@Test
	public void tapOnEitherVideoOfARowOpensItsPage() throws Exception {
		ListView list = list(home);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.img_one).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("108", intent.getStringExtra("vId"));
		row.findViewById(R.id.img_two).performClick();
		assertEquals("106", shadowOf(main).getNextStartedActivity().getStringExtra("vId"));
	}

	@Test
	public void pullDownReplacesAndLoadMoreAppendsTheNextPage() throws Exception {
		final RefreshListView list = (RefreshListView) list(home);
		Backend.pullDown(list);
		Backend.waitUntil(() -> MainScreen.rows(home).size() == 2);
		Backend.loadMore(list);
		Backend.waitUntil(() -> MainScreen.rows(home).size() == 3);
		List<String> rows = MainScreen.rows(home);
		HashSet<String> titles = new HashSet<String>();
		for (String r : rows) {
			titles.addAll(Arrays.asList(r.split(" \\| ")));
		}
		// six featured videos, none twice
		assertEquals(6, titles.size());
		assertNotEquals(rows.get(0), rows.get(2));
	}
}
