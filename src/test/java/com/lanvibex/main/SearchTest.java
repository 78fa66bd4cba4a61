/*
 * Robolectric tests of SearchActivity against the seeded server: which kind of search each search
 * box opens, paged video results, goods results, and the short-key and no-match messages. The
 * search helper types a key and taps the search button; results arrive asynchronously, so each
 * test waits for the row count it expects.
 */
package com.lanvibex.main;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvibex.main.activity.PlayVideoActivity;
import com.lanvibex.main.fragment.HomeFragment;
import com.lanvibex.main.fragment.VREquipFragment;
import com.lanvibex.main.order.details.ShopDetailActivity;
import com.lanvibex.main.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@After
	public void tearDown() throws Exception {
		Backend.settle();
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	private SearchActivity search(int selClass, String key) throws Exception {
		// selClass picks the kind of search; in these tests 0 is videos and 2 is goods.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("selClass", selClass)).setup().get();
		((EditText) search.findViewById(R.id.et_input)).setText(key);
		search.findViewById(R.id.rl_search).performClick();
		return search;
	}

	private static String name(ListView list, int row) {
		// Data rows start after the list's header views, so row 0 is the first result.
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
	}

	@Test
	public void searchBoxesOpenSearchForVideosOrGoods() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment || f instanceof VREquipFragment) {
				f.getView().findViewById(R.id.et_input).performClick();
				Intent intent = shadowOf(main).getNextStartedActivity();
				assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
				// The home tab's box asks for selClass 0 and the equipment tab's for 2; -1 would
				// mean the extra is missing.
				assertEquals(f instanceof HomeFragment ? 0 : 2, intent.getIntExtra("selClass", -1));
			}
		}
	}

	@Test
	public void videosArePagedAndATapOpensTheVideo() throws Exception {
		SearchActivity search = search(0, "全景");
		final RefreshListView list = (RefreshListView) search.findViewById(R.id.lv_list);
		// 全景 gives four results on the first page and five after one more.
		Backend.waitUntil(() -> Backend.rowCount(list) == 4);
		Backend.loadMore(list);
		Backend.waitUntil(() -> Backend.rowCount(list) == 5);
		// past the last page the list stays as it is
		Backend.loadMore(list);
		// Past the last page nothing is added, so the wait is for the latest dialog to close
		// rather than for a new count.
		Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, Backend.rowCount(list));
		assertEquals("全景VR交响乐", name(list, 0));

		// The fifth result, at index 4, opens video 111.
		list.getAdapter().getView(list.getHeaderViewsCount() + 4, null, list).findViewById(R.id.rl_listitem).performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("111", intent.getStringExtra("vId"));
	}

	@Test
	public void goodsSearchOpensTheGoods() throws Exception {
		SearchActivity search = search(2, "眼镜");
		final ListView list = (ListView) search.findViewById(R.id.lv_list);
		Backend.waitUntil(() -> Backend.rowCount(list) == 2);
		// Row 1 is the second goods result; tapping it opens its detail page with pid 205.
		assertEquals("VR眼镜 魔镜二代", name(list, 1));
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.rl_listitem).performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("205", intent.getStringExtra("pid"));
	}

	@Test
	public void aShortKeyIsNotSentAndNoMatchSaysSo() throws Exception {
		search(0, "V");
		// A one-character key is refused with a toast.
		assertEquals("搜索必须一个字符以上！", ShadowToast.getTextOfLatestToast());
		final SearchActivity search = search(0, "没有这个视频");
		// A key with no match ends with the 没有了！ toast and an empty list.
		Backend.waitUntil(() -> "没有了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Backend.rowCount((ListView) search.findViewById(R.id.lv_list)));
	}
}
