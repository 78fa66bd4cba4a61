/*
 * Robolectric tests for the shop screens: the gear tab inside MainActivity, the goods detail
 * screen and the goods comments list, all run against Backend, which is started before each test
 * and settled after it. Each test builds its activities and waits with Backend.waitUntil for the
 * asynchronous loads to fill the views. It reads list rows by asking the adapter for fresh row
 * views. It then checks which activity each tap starts. Several taps are made twice, once logged
 * out to reach LoginActivity and once after Backend.logIn to reach the real target.
 */
package com.lanvibex.main.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvibex.main.Backend;
import com.lanvibex.main.MainActivity;
import com.lanvibex.main.R;
import com.lanvibex.main.activity.LoginActivity;
import com.lanvibex.main.activity.MyOrderActivity;
import com.lanvibex.main.fragment.VREquipFragment;
import com.lanvibex.main.order.details.AllEvaluateActivity;
import com.lanvibex.main.order.details.OrderConfirmActivity;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@After
	public void tearDown() throws Exception {
		Backend.settle();
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/**
	 * Casts the found view to TextView, so an id that is missing from parent gives a
	 * NullPointerException and an id of another view type gives a ClassCastException.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Skips the list's header views so that row 0 is the first data row. Passing a null
	 * convertView makes the adapter build a new view that reflects its current data; it is not the
	 * view on screen, but clicking it runs whatever listeners getView bound.
	 */
	static View row(ListView list, int row) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
	}

	/**
	 * Reads the text of view id from each of the first Backend.rowCount(list) data rows, in list
	 * order.
	 */
	static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < Backend.rowCount(list); i++) {
			out.add(text(row(list, i), id));
		}
		return out;
	}

	/**
	 * Each call takes the next started intent off the shadow's queue, so two taps need two calls.
	 * It throws a NullPointerException when nothing was started.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * The shop name view is filled only when the goods have loaded, so a non-empty name is used as
	 * the sign that the detail load finished before the caller asserts on prices or images.
	 */
	private ShopDetailActivity detail(String pid) throws Exception {
		final ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent().putExtra("pid", pid)).setup().get();
		Backend.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_shopname)).length() > 0);
		return detail;
	}

	@Test
	public void gearTabListsGoodsPagedAndOpensThem() throws Exception {
		// Checking rb_vREquip switches MainActivity to the gear tab. The fragment is then found by
		// scanning the fragment manager, and gear stays null, failing on getView, if no
		// VREquipFragment was attached.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_group)).check(R.id.rb_vREquip);
		Fragment gear = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof VREquipFragment) gear = f;
		}
		final RefreshListView list = (RefreshListView) gear.getView().findViewById(R.id.lv_list);
		// The first page holds three goods; each load-more adds up to three more.
		Backend.waitUntil(() -> Backend.rowCount(list) == 3);
		View first = row(list, 0);
		assertEquals("VR眼镜 魔镜一代", text(first, R.id.tv_name));
		assertEquals("VR眼镜 魔镜一代，轻便舒适", text(first, R.id.tv_say).trim());
		assertEquals("￥ 199.00", text(first, R.id.tv_price));

		Backend.loadMore(list);
		Backend.waitUntil(() -> Backend.rowCount(list) == 6);
		// an empty page leaves the list as it is
		Backend.loadMore(list);
		// An empty page changes no row count that could be awaited, so the test sleeps and then
		// runs one trivial wait to let the pending load finish before asserting that six rows
		// remain.
		Thread.sleep(300);
		Backend.waitUntil(() -> true);
		assertEquals(6, Backend.rowCount(list));
		// Pulling down reloads from the first page, so the list shrinks back to three rows.
		Backend.pullDown(list);
		Backend.waitUntil(() -> Backend.rowCount(list) == 3);

		// The second row is goods 202, and tapping it passes that id as the pid extra.
		row(list, 1).findViewById(R.id.rl_listitem).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("202", open.getStringExtra("pid"));

		// The order icon leads to LoginActivity while logged out and to MyOrderActivity after
		// Backend.logIn.
		gear.getView().findViewById(R.id.imag_order).performClick();
		assertEquals(LoginActivity.class.getName(), started(main));
		Backend.logIn();
		gear.getView().findViewById(R.id.imag_order).performClick();
		assertEquals(MyOrderActivity.class.getName(), started(main));
	}

	@Test
	public void detailShowsCarouselPricesAndImagesAndBuyNeedsLogin() throws Exception {
		// the review count is tapped before the goods are known (the load failed)
		Backend.stop();
		// With Backend stopped the detail load fails. The sleep and the trivial wait let that
		// failure finish, and the review-count tap must still open AllEvaluateActivity without
		// goods data.
		ShopDetailActivity unknown = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("pid", "201")).setup().get();
		Thread.sleep(300);
		Backend.waitUntil(() -> true);
		unknown.findViewById(R.id.tv_pingjia).performClick();
		assertEquals(AllEvaluateActivity.class.getName(), started(unknown));
		Backend.start();

		ShopDetailActivity detail = detail("201");
		View root = detail.getWindow().getDecorView();
		assertEquals(4, ((LinearLayout) detail.findViewById(R.id.dot_layout)).getChildCount());
		// The pager adapter reports 100 pages while the dot row has four children, so the page
		// count here is not the image count.
		assertEquals(100, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
		// The detail price has no space after the currency sign, unlike the list row's "￥ 199.00".
		assertEquals("￥199.00", text(root, R.id.tv_price));
		assertEquals("￥299.00", text(root, R.id.tv_yuanjia));
		assertEquals("快递：10.00 元", text(root, R.id.tv_youfei));
		assertEquals("评价(4)", text(root, R.id.tv_pingjia));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_image1).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_image2).getVisibility());

		detail.findViewById(R.id.tv_pingjia).performClick();
		assertEquals(AllEvaluateActivity.class.getName(), started(detail));
		// Buying also needs login. Once logged in, OrderConfirmActivity receives the product id
		// and the bare price string without the currency sign.
		detail.findViewById(R.id.ll_purchase).performClick();
		assertEquals(LoginActivity.class.getName(), started(detail));
		Backend.logIn();
		detail.findViewById(R.id.ll_purchase).performClick();
		Intent buy = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("201", buy.getStringExtra("productId"));
		assertEquals("199.00", buy.getStringExtra("price"));

		// no carousel images, free shipping shown as 0, no images below
		ShopDetailActivity other = detail("202");
		assertEquals(2, ((LinearLayout) other.findViewById(R.id.dot_layout)).getChildCount());
		assertEquals("快递：0 元", text(other.getWindow().getDecorView(), R.id.tv_youfei));
		assertEquals(View.GONE, other.findViewById(R.id.iv_image1).getVisibility());
	}

	@Test
	public void goodsCommentsArePagedAndOnlyABuyerMayPost() throws Exception {
		final AllEvaluateActivity comments = Robolectric.buildActivity(AllEvaluateActivity.class,
				new Intent().putExtra("pid", "201")).setup().get();
		final RefreshListView list = (RefreshListView) comments.findViewById(R.id.lv_list);
		// The first page holds three comments and the next load adds the fourth; the first row's
		// content and time are checked exactly.
		Backend.waitUntil(() -> Backend.rowCount(list) == 3);
		assertEquals("性价比高", text(row(list, 0), R.id.tv_content));
		assertEquals("2016-06-13 20:00:00", text(row(list, 0), R.id.tv_time));
		Backend.loadMore(list);
		Backend.waitUntil(() -> Backend.rowCount(list) == 4);

		// The first tap goes to login. The second, made logged in with an empty input, only shows
		// a toast. The third posts the text and, on the success toast, an activity is started with
		// the same pid.
		comments.findViewById(R.id.bt_submit).performClick();
		assertEquals(LoginActivity.class.getName(), started(comments));
		Backend.logIn();
		comments.findViewById(R.id.bt_submit).performClick();
		assertEquals("评论内容不许为空！", ShadowToast.getTextOfLatestToast());
		((EditText) comments.findViewById(R.id.et_input)).setText("买了第二个");
		comments.findViewById(R.id.bt_submit).performClick();
		Backend.waitUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("201", shadowOf(comments).getNextStartedActivity().getStringExtra("pid"));

		// goods the user never ordered
		AllEvaluateActivity notBought = Robolectric.buildActivity(AllEvaluateActivity.class,
				new Intent().putExtra("pid", "206")).setup().get();
		((EditText) notBought.findViewById(R.id.et_input)).setText("想买");
		// The user is still logged in from above, but has no order for goods 206, so posting gives
		// the failure toast.
		notBought.findViewById(R.id.bt_submit).performClick();
		Backend.waitUntil(() -> "发表失败,需要购买才能评论！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
