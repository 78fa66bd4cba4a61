/*
 * Tests the shop's order flow: recipient addresses, order confirmation with WeChat payment, and
 * the My orders tabs. setUp starts the backend and logs in, so every screen acts for the seeded
 * user, who has two addresses and orders in each tab. Helpers from ShopTest read list rows,
 * columns and started activities, and Backend.rowCount counts list items. Payment passes through
 * WXPayEntryActivity, where WXAPIFactory.answerPaid decides whether the reply reports a completed
 * payment; tearDown sets it back to false so no later test sees a paid answer.
 */
package com.lanvibex.main.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lanvibex.main.Backend;
import com.lanvibex.main.R;
import com.lanvibex.main.activity.MyOrderActivity;
import com.lanvibex.main.order.details.AddAddressActivity;
import com.lanvibex.main.order.details.AllEvaluateActivity;
import com.lanvibex.main.order.details.ChoiceAddressActivity;
import com.lanvibex.main.order.details.GoodsEvaluateActivity;
import com.lanvibex.main.order.details.LookWuliuInfoActivity;
import com.lanvibex.main.order.details.OrderConfirmActivity;
import com.lanvibex.main.tasks.ShouJianListTask;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.vrbean.VRShouJianBean;
import com.lanvibex.main.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static com.lanvibex.main.order.ShopTest.column;
import static com.lanvibex.main.order.ShopTest.row;
import static com.lanvibex.main.order.ShopTest.started;
import static com.lanvibex.main.order.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		// Logging in needs the backend, so it follows start.
		Backend.logIn();
	}

	@After
	public void tearDown() throws Exception {
		Backend.settle();
		// answerPaid is static state; left true, it would carry into the next test.
		WXAPIFactory.answerPaid(false);
	}

	/**
	 * Waits for exactly count rows, so count must match what the backend holds at that moment.
	 */
	private ChoiceAddressActivity addresses(final int count) throws Exception {
		final ChoiceAddressActivity choice = Robolectric.buildActivity(ChoiceAddressActivity.class).setup().get();
		Backend.waitUntil(() -> Backend.rowCount((ListView) choice.findViewById(R.id.lv_list)) == count);
		return choice;
	}

	private void addAddress(ChoiceAddressActivity choice, String tel) throws Exception {
		choice.findViewById(R.id.ll_addAddress).performClick();
		Intent next = shadowOf(choice).getNextStartedActivity();
		assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, next).setup().get();
		((EditText) add.findViewById(R.id.et_tel)).setText(tel);
		((EditText) add.findViewById(R.id.tv_address)).setText("广东省 深圳市");
		((EditText) add.findViewById(R.id.et_detailadd)).setText("科技园" + tel.substring(7) + "号");
		add.findViewById(R.id.tv_save).performClick();
		Backend.waitUntil(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressesAreListedSetDefaultDeletedAddedAtMostFiveAndPicked() throws Exception {
		final ChoiceAddressActivity first = addresses(2);
		final ListView list = (ListView) first.findViewById(R.id.lv_list);
		// The two seeded addresses, in the order the server returns them.
		assertEquals(Arrays.asList("北京市 朝阳区", "上海市 浦东新区"), column(list, R.id.tv_diqu));
		// the address list task fills the list it is given
		final ArrayList<VRShouJianBean> rows = new ArrayList<VRShouJianBean>();
		// The task runs directly with the list, the adapter unwrapped from the
		// HeaderViewListAdapter the list wraps around it, and an empty row list, which it fills
		// with the two addresses.
		new ShouJianListTask(first, (RefreshListView) list, (ChoiceAddressActivity.ChoiceAddressAdapter)
				((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter(), rows, new ArrayList<HashMap<String, String>>()).execute();
		Backend.waitUntil(() -> rows.size() == 2);

		// Making row 1 the default stores its phone as tel1 at once, but as tel only after the
		// server answers, hence the second wait.
		row(list, 1).findViewById(R.id.ll_defaultadd).performClick();
		Backend.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13900139000", PrefUtils.getString(first, "tel1", ""));
		Backend.waitUntil(() -> "13900139000".equals(PrefUtils.getString(first, "tel", "")));
		// The row is fetched again so its mark reflects the new default.
		ImageView mark = (ImageView) row(list, 1).findViewById(R.id.img_defaultadd);
		assertEquals(R.drawable.checkbox1, shadowOf(mark.getBackground()).getCreatedFromResId());

		// Delete only asks first; the address goes once the dialog's positive button is clicked.
		row(list, 0).findViewById(R.id.tv_deleted).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除该地址吗？", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		Backend.waitUntil(() -> Backend.rowCount(list) == 1);
		// the last one too
		row(list, 0).findViewById(R.id.tv_deleted).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitUntil(() -> Backend.rowCount(list) == 0);

		// Five addresses added to the empty list reach the limit.
		for (String tel : Arrays.asList("13600136000", "13600136001", "13600136002", "13600136003", "13600136004")) {
			addAddress(first, tel);
		}
		ChoiceAddressActivity choice = addresses(5);
		// A sixth add is refused with a toast and starts no screen.
		choice.findViewById(R.id.ll_addAddress).performClick();
		assertEquals("收件人地址不能超过5个，请先删除！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(choice).getNextStartedActivity());

		// Picking row 2 (13600136002) copies its phone and detailed address into tel1 and xiangxi1
		// and closes the chooser.
		row((ListView) choice.findViewById(R.id.lv_list), 2).findViewById(R.id.ll_choice_address).performClick();
		assertEquals("13600136002", PrefUtils.getString(choice, "tel1", ""));
		assertEquals("科技园6002号", PrefUtils.getString(choice, "xiangxi1", ""));
		assertTrue(choice.isFinishing());
	}

	/**
	 * The screen counts as ready once the default address, the first seeded one, is shown.
	 */
	private OrderConfirmActivity confirm(ActivityController<OrderConfirmActivity> controller) throws Exception {
		final OrderConfirmActivity confirm = controller.get();
		Backend.waitUntil(() -> text(confirm.getWindow().getDecorView(), R.id.tv_diqu).equals("北京市 朝阳区"));
		return confirm;
	}

	/**
	 * One payment round: the entry activity started with the order starts itself again with the
	 * answer, which is fed back through newIntent; the result text it shows is returned.
	 */
	private String pay(Intent order) throws Exception {
		ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class, order).setup();
		Intent answer = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		controller.newIntent(answer);
		return text(controller.get().getWindow().getDecorView(), R.id.tv_content);
	}

	@Test
	public void orderShowsGoodsQuantityAndAddressThenSubmitsAndIsLeftUnpaid() throws Exception {
		// One item at price 199.00 with postage 10.00.
		Intent goods = new Intent().putExtra("productId", "201").putExtra("shopname", "VR眼镜 魔镜一代")
				.putExtra("image", "img/g201_1.png").putExtra("price", "199.00").putExtra("youfei", "10.00");
		ActivityController<OrderConfirmActivity> controller = Robolectric.buildActivity(OrderConfirmActivity.class, goods).setup();
		OrderConfirmActivity confirm = confirm(controller);
		// the default address came without a network error
		assertNotEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
		android.view.View screen = confirm.getWindow().getDecorView();
		assertEquals("VR眼镜 魔镜一代", text(screen, R.id.tv_name));
		// bt_verify raises the quantity from 1 to 2; the total is 2 x 199.00 = 398.00, without the
		// 10.00 postage.
		confirm.findViewById(R.id.bt_verify).performClick();
		assertEquals("2", text(screen, R.id.tv_number));
		assertEquals(" 合计  398.00元", text(screen, R.id.tv_goodsnum));

		confirm.findViewById(R.id.ll_choice_address).performClick();
		assertEquals(ChoiceAddressActivity.class.getName(), started(confirm));
		ChoiceAddressActivity choice = addresses(2);
		row((ListView) choice.findViewById(R.id.lv_list), 1).findViewById(R.id.ll_choice_address).performClick();
		// After the second address is picked in the chooser, the confirm screen is paused and
		// resumed and then shows it.
		controller.pause().resume();
		assertEquals("上海市 浦东新区", text(screen, R.id.tv_diqu));

		confirm.findViewById(R.id.bt_submit).performClick();
		Backend.waitUntil(() -> confirm.isFinishing());
		assertEquals(" 提交成功，等待支付！", ShadowToast.getTextOfLatestToast());
		Intent order = shadowOf(confirm).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), order.getComponent().getClassName());
		// Prepay id and trade number come from the server reply and are passed on as extras to the
		// payment screen.
		assertTrue(order.getStringExtra("prepayId").startsWith("wx"));
		assertTrue(order.getStringExtra("out_trade_no").startsWith("T"));

		// With answerPaid false the same order reports unpaid; after setting it to true, a second
		// round reports success.
		assertEquals("支付未完成，订单未付款", pay(order));
		WXAPIFactory.answerPaid(true);
		assertEquals("支付成功！", pay(order));
	}

	/**
	 * Matches the exact class, not a subclass; returns null when no such tab exists, which makes
	 * list() throw.
	 */
	private Fragment tab(MyOrderActivity orders, Class<?> type) {
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == type) return f;
		}
		return null;
	}

	private ListView list(MyOrderActivity orders, Class<?> type) {
		return (ListView) tab(orders, type).getView().findViewById(R.id.lv_list);
	}

	@Test
	public void myOrdersAreMadeOnceAndARefreshThatFailsEnds() throws Exception {
		ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
		// recreate destroys and rebuilds the activity; five fragments afterwards shows the tabs
		// are not added a second time.
		final MyOrderActivity orders = controller.recreate().get();
		assertEquals(5, orders.getSupportFragmentManager().getFragments().size());
		// every tab has its orders before the server goes
		Backend.waitUntil(() -> Backend.rowCount(list(orders, AlreadyPayFragment.class)) == 1
				&& Backend.rowCount(list(orders, DistributionFragment.class)) == 2
				&& Backend.rowCount(list(orders, GoodsReceiptFragment.class)) == 3
				&& Backend.rowCount(list(orders, ReturnGoodsFragment.class)) == 1
				&& Backend.rowCount(list(orders, EvaluateFragment.class)) == 1);

		// Switches to the delivering tab and waits until its fragment is no longer hidden.
		orders.findViewById(R.id.tv_peisongzhong).performClick();
		Backend.waitUntil(() -> !tab(orders, DistributionFragment.class).isHidden());
		// With the backend stopped, the pull-down refresh fails; the list must keep its 2 rows
		// rather than be emptied.
		Backend.stop();
		// pullDown waits for the refreshing header to close
		Backend.pullDown(list(orders, DistributionFragment.class));
		assertEquals(2, Backend.rowCount(list(orders, DistributionFragment.class)));
	}

	@Test
	public void myOrdersListEachStateWithItsButtons() throws Exception {
		final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		Backend.waitUntil(() -> Backend.rowCount(list(orders, GoodsReceiptFragment.class)) == 3
				&& Backend.rowCount(list(orders, ReturnGoodsFragment.class)) == 1);
		assertEquals(Arrays.asList("VR眼镜 魔镜一代"), column(list(orders, AlreadyPayFragment.class), R.id.tv_name));
		assertEquals(Arrays.asList("VR头盔 沉浸版", "VR手柄"), column(list(orders, DistributionFragment.class), R.id.tv_name));
		assertEquals(Arrays.asList("VR耳机"), column(list(orders, EvaluateFragment.class), R.id.tv_name));
		assertEquals(Arrays.asList("VR眼镜 魔镜二代"), column(list(orders, ReturnGoodsFragment.class), R.id.tv_name));
		// The return tab's order has its button bar hidden.
		assertEquals(View.GONE, row(list(orders, ReturnGoodsFragment.class), 0).findViewById(R.id.ll_button).getVisibility());

		orders.findViewById(R.id.tv_yishouhuo).performClick();
		Backend.waitUntil(() -> tab(orders, AlreadyPayFragment.class).isHidden() && !tab(orders, GoodsReceiptFragment.class).isHidden());
		final RefreshListView received = (RefreshListView) list(orders, GoodsReceiptFragment.class);
		// Loading more takes the received tab from 3 rows to 4; four distinct tv_say values show
		// the new page added a row rather than repeating one.
		Backend.loadMore(received);
		Backend.waitUntil(() -> Backend.rowCount(received) == 4);
		assertEquals(4, new java.util.HashSet<String>(column(received, R.id.tv_say)).size());

		// logistics of a delivering order
		row(list(orders, DistributionFragment.class), 0).findViewById(R.id.bt_submit).performClick();
		Intent track = shadowOf(orders).getNextStartedActivity();
		assertEquals(LookWuliuInfoActivity.class.getName(), track.getComponent().getClassName());
		final LookWuliuInfoActivity wuliu = Robolectric.buildActivity(LookWuliuInfoActivity.class, track).setup().get();
		assertEquals("快递公司：顺丰速运", text(wuliu.getWindow().getDecorView(), R.id.tv_name));
		assertEquals("快递单号：SF10502", text(wuliu.getWindow().getDecorView(), R.id.tv_number));
		Backend.waitUntil(() -> ((ListView) wuliu.findViewById(R.id.lv_list)).getCount() == 2);

		// 查看评价 of a rated order
		row(list(orders, EvaluateFragment.class), 0).findViewById(R.id.bt_submit).performClick();
		Intent view = shadowOf(orders).getNextStartedActivity();
		assertEquals(AllEvaluateActivity.class.getName(), view.getComponent().getClassName());
		// The rated order is for product 204.
		assertEquals("204", view.getStringExtra("pid"));

		// 评价 of a received order adds a comment
		row(received, 0).findViewById(R.id.bt_submit).performClick();
		Intent rate = shadowOf(orders).getNextStartedActivity();
		assertEquals(GoodsEvaluateActivity.class.getName(), rate.getComponent().getClassName());
		final GoodsEvaluateActivity evaluate = Robolectric.buildActivity(GoodsEvaluateActivity.class, rate).setup().get();
		((EditText) evaluate.findViewById(R.id.et_comment)).setText("收到了，很好");
		evaluate.findViewById(R.id.tv_save).performClick();
		Backend.waitUntil(() -> evaluate.isFinishing());
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		final AllEvaluateActivity comments = Robolectric.buildActivity(AllEvaluateActivity.class,
				new Intent().putExtra("pid", rate.getStringExtra("pid"))).setup().get();
		final ListView commentList = (ListView) comments.findViewById(R.id.lv_list);
		Backend.waitUntil(() -> Backend.rowCount(commentList) > 0);
		assertEquals("收到了，很好", text(row(commentList, 0), R.id.tv_content));
	}
}
