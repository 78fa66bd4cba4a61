/*
 * Shows one product from intent extras, lets the user pick a quantity and a delivery address, and
 * submits the order with VRGetDingDanTask. The address comes from preferences: showAddress prefers
 * a chosen address stored under keys ending in 1 and falls back to the default one. It runs on
 * every resume and again after DefaultShouJianTask finishes. buynum starts at 1, never drops below
 * 1, and every change recomputes the total through showNumber.
 */
package com.lanvibex.main.order.details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.tasks.DefaultShouJianTask;
import com.lanvibex.main.tasks.VRGetDingDanTask;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.PriceFormat;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;

import java.net.URLEncoder;

/**
 * 确认订单：商品、数量、收件地址，提交后去支付
 */
public class OrderConfirmActivity extends Activity {

	private String productId, shopname, price;
	/**
	 * Quantity; the minus button stops at 1 and the plus button has no upper limit.
	 */
	private int buynum = 1;
	private String tel, diqu, xiangxi;
	private TextView tvNumber, tvGoodsnum, tvTel, tvDiqu, tvDetailadd;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderconfirm);
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");
		shopname = intent.getStringExtra("shopname");
		price = intent.getStringExtra("price");
		// A fee of "-1" is shown as 0; any other value is formatted to two decimals, with missing
		// or bad values shown as 0.00.
		String youfei = intent.getStringExtra("youfei");

		new MyBitmapUtils().display((ImageView) findViewById(R.id.img_goods),
				"http://www.store.example/" + intent.getStringExtra("image"));
		((TextView) findViewById(R.id.tv_name)).setText(shopname);
		((TextView) findViewById(R.id.tv_price)).setText("￥" + PriceFormat.strToDouble(price));
		((TextView) findViewById(R.id.tv_youfei)).setText("快递：" + ("-1".equals(youfei) ? "0" : PriceFormat.strToDouble(youfei)) + " 元");
		tvNumber = (TextView) findViewById(R.id.tv_number);
		tvGoodsnum = (TextView) findViewById(R.id.tv_goodsnum);
		tvTel = (TextView) findViewById(R.id.tv_tel);
		tvDiqu = (TextView) findViewById(R.id.tv_diqu);
		tvDetailadd = (TextView) findViewById(R.id.tv_detailadd);
		// Shows quantity 1 and the single-item total before any tap.
		showNumber();

		findViewById(R.id.rl_backimg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (buynum > 1) {
					buynum--;
					showNumber();
				}
			}
		});
		findViewById(R.id.bt_verify).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buynum++;
				showNumber();
			}
		});
		findViewById(R.id.ll_choice_address).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(OrderConfirmActivity.this, ChoiceAddressActivity.class));
			}
		});
		findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// diqu is set by showAddress; empty means neither address set is stored in
				// preferences.
				if (TextUtils.isEmpty(diqu)) {
					Toast.makeText(OrderConfirmActivity.this, "请选择收件地址", Toast.LENGTH_SHORT).show();
					return;
				}
				// The product name and the joined region and detail address are URL-encoded before
				// being passed; tel, price and quantity go as they are.
				new VRGetDingDanTask(OrderConfirmActivity.this, tel, v, pd, productId,
						URLEncoder.encode(shopname), price, URLEncoder.encode(diqu + " " + xiangxi),
						String.valueOf(buynum)).execute();
			}
		});

		// 默认地址
		new DefaultShouJianTask(this, PrefUtils.getString(this, "unionid", ""),
				PrefUtils.getString(this, "token", "")) {
			@Override
			protected void onPostExecute(String result) {
				// super runs first, then the address is read again from preferences so the screen
				// matches them after the task's own handling.
				super.onPostExecute(result);
				showAddress();
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the address again on every return to this screen, e.g. after ChoiceAddressActivity
		// closes, so a newly stored address shows.
		showAddress();
	}

	/**
	 * 选过的地址(tel1/diqu1/xiangxi1)优先，否则用默认地址(tel/diqu/xiangxi)
	 */
	private void showAddress() {
		// A non-empty diqu1 selects the whole tel1, diqu1, xiangxi1 set; the two sets are never
		// mixed, so an empty diqu1 reads tel, diqu and xiangxi.
		String suffix = TextUtils.isEmpty(PrefUtils.getString(this, "diqu1", "")) ? "" : "1";
		tel = PrefUtils.getString(this, "tel" + suffix, "");
		diqu = PrefUtils.getString(this, "diqu" + suffix, "");
		xiangxi = PrefUtils.getString(this, "xiangxi" + suffix, "");
		tvTel.setText(tel);
		tvDiqu.setText(TextUtils.isEmpty(diqu) ? "请选择收件地址" : diqu);
		tvDetailadd.setText(xiangxi);
	}

	private void showNumber() {
		tvNumber.setText(String.valueOf(buynum));
		// The unit price is formatted first and then multiplied, e.g. price "12.5" and buynum 3
		// give 12.5 * 3 = 37.5, shown as 37.50; a bad price gives 0.00.
		double total = Double.parseDouble(PriceFormat.strToDouble(price)) * buynum;
		tvGoodsnum.setText(" 合计  " + PriceFormat.strToDouble(String.valueOf(total)) + "元");
	}
}
