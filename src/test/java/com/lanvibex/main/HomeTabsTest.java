/*
 * Robolectric tests of the home and exclusive tab fragments in MainActivity: category titles, two
 * videos per list row, row taps, pull-down and load-more paging, an empty store, and the banner
 * timer. Each test starts the server from its seed and runs the launcher so the database holds
 * first pages. It then builds MainActivity and picks out its fragments by type. tearDown lets
 * background image loads finish before the next test begins.
 */
package com.lanvibex.main;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvibex.main.activity.PlayVideoActivity;
import com.lanvibex.main.fragment.ExclusiveFragment;
import com.lanvibex.main.fragment.HomeFragment;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.vpindicator.HomeDetailPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	private ActivityController<MainActivity> controller;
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
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) home = f;
			if (f instanceof ExclusiveFragment) exclusive = f;
		}
		// A condition that is already true still idles the main looper once, which runs what the
		// new activity posted.
		Backend.waitUntil(() -> true);
	}

	private Fragment page(Fragment tabs) {
		for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
			// The visible page is the child fragment that has a view and the user-visible hint;
			// the result is null if there is none.
			if (page.getView() != null && page.getUserVisibleHint()) {
				return page;
			}
		}
		return null;
	}

	private ListView list(Fragment tabs) {
		return (ListView) page(tabs).getView().findViewById(R.id.lv_list);
	}

	private int tagOf(View row, int id) {
		// Reads, through Robolectric's shadow, which drawable resource the tag image was made
		// from.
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
		// Moving to page 1 swaps the list, so the wait ends when the banner header is gone and
		// only one header is left.
		Backend.waitUntil(() -> list(home).getHeaderViewsCount() == 1);

		// vr音乐 has three videos: the last row has its right half empty
		assertEquals(Arrays.asList("VR音乐节 | 全景VR交响乐", "VR演唱会现场 | "), MainScreen.rows(home));
		ListView list = list(home);
		// The position right after the headers is the first data row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// shell 2 (VIP) and shell 0 (plain)
		assertEquals(R.drawable.xianvip1, tagOf(row, R.id.img_tag_one));
		assertEquals(R.drawable.putong, tagOf(row, R.id.img_tag_two));

		// the first row's view, recycled for the last row, keeps nothing of its right half
		View last = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list);
		assertEquals("", ((TextView) last.findViewById(R.id.tv_two)).getText().toString());
		assertNull(((ImageView) last.findViewById(R.id.img_two)).getDrawable());
		// and a tap on that empty half opens nothing
		shadowOf(main).clearNextStartedActivities();
		last.findViewById(R.id.img_two).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void tapOnEitherVideoOfARowOpensItsPage() throws Exception {
		ListView list = list(home);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.img_one).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
		// The left half opens video 108 and the right half 106, both from the first 精选 row.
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
		// Two rows after the pull-down and three after one more page: six videos in all.
		Backend.waitUntil(() -> MainScreen.rows(home).size() == 3);
		List<String> rows = MainScreen.rows(home);
		HashSet<String> titles = new HashSet<String>();
		for (String r : rows) {
			// Splitting on the " | " separator gives each row's two titles; a set of size six
			// shows no title repeats.
			titles.addAll(Arrays.asList(r.split(" \\| ")));
		}
		// six featured videos, none twice
		assertEquals(6, titles.size());
		assertNotEquals(rows.get(0), rows.get(2));

		// with the server down, a pull-down ends (pullDown waits for the header to close) and
		// leaves the rows as they were
		Backend.stop();
		Backend.pullDown(list);
		assertEquals(rows, MainScreen.rows(home));
	}

	@Test
	public void aTabWithNoStoredVideosIsFilledByPullDown() throws Exception {
		// Emptying VRGetList in Client_db leaves no stored videos, so a new MainActivity opens
		// with empty lists until the pull-down fetches them.
		SQLiteDatabase db = main.openOrCreateDatabase("Client_db", 0, null);
		db.delete("VRGetList", null, null);
		db.close();
		MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Fragment f : empty.getSupportFragmentManager().getFragments()) {
			// home now points at the new activity's fragment, not the one from setUp.
			if (f instanceof HomeFragment) home = f;
		}
		Backend.waitUntil(() -> true);
		assertEquals(0, MainScreen.rows(home).size());
		Backend.pullDown(list(home));
		assertEquals(Arrays.asList("VR演唱会现场 | VR游览故宫", "VR综艺秀 | VR街拍"), MainScreen.rows(home));
	}

	@Test
	public void theBannerLoopEndsWithTheScreen() throws Exception {
		// Reflection reads HomeDetailPager's private mHandler; a pending message with what 0 shows
		// the banner loop is running, and none after destroy shows it has stopped.
		Field field = HomeDetailPager.class.getDeclaredField("mHandler");
		field.setAccessible(true);
		Handler banner = (Handler) field.get(page(home));
		assertTrue(banner.hasMessages(0));
		controller.pause().stop().destroy();
		assertFalse(banner.hasMessages(0));
	}
}
