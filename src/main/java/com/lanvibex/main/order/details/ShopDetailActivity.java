/*
 * Shows one product's detail page. initData reads the "pid" extra and starts ShopDetailTask, which
 * fetches XML for that product and keeps the first parsed record in mGetShopBean. The task then
 * signals mHandler, which fills the text views, loads the detail images, builds the indicator dots
 * and attaches the looping image pager. The purchase button sends the user to LoginActivity when
 * no "unionid" is stored. Otherwise it passes the product fields to OrderConfirmActivity. The
 * review label opens AllEvaluateActivity for the same pid.
 */
package com.lanvibex.main.order.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvibex.main.R;
import com.lanvibex.main.activity.LoginActivity;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.PriceFormat;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.vrbean.VRGetShopBean;
import com.lanvibex.main.vrpullxml.VRGetPXml;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ShopDetailActivity extends Activity {

	private ViewPager viewPager;
	private LinearLayout dot_layout;
	private RelativeLayout llPurchase;
	/**
	 * Relative image paths for the swipe gallery, filled by mHandler from img2 to img5 in that
	 * order; its size also sets how many indicator dots are built.
	 */
	private ArrayList<String> arrayList;
	private RelativeLayout mBackimg;
	private Handler mHandler;
	/**
	 * Starts as an empty bean, so it is not null before loading finishes;
	 * ShopDetailTask.onPostExecute replaces it with the first parsed record.
	 */
	private VRGetShopBean mGetShopBean;
	private MyBitmapUtils utils;
	private TextView tv_shopname;
	private TextView tv_price;
	private TextView tv_yuanjia;
	private TextView tv_youfei;
	private TextView tv_pingjia;
	private TextView tv_canshu;
	private ImageView iv_image1;
	private ImageView iv_image2;
	private ImageView iv_image3;
	/**
	 * Product id from the launching Intent's "pid" extra; used in the request URL and passed on to
	 * the order and review screens.
	 */
	private String pid;
	private String unionid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData starts the fetch before initView finds the views; the result can only be
		// delivered on the main thread after onCreate returns, so the views are bound by then.
		setContentView(R.layout.activity_shopdetail);
		initData();
		initView();
		initListener();
	}

	public void initView() {
		mBackimg = (RelativeLayout) findViewById(R.id.rl_backimg);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
		tv_youfei = (TextView) findViewById(R.id.tv_youfei);
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
		tv_canshu = (TextView) findViewById(R.id.tv_canshu);
		iv_image1 = (ImageView) findViewById(R.id.iv_image1);
		iv_image2 = (ImageView) findViewById(R.id.iv_image2);
		llPurchase = (RelativeLayout) findViewById(R.id.ll_purchase);
		dot_layout = (LinearLayout) findViewById(R.id.dot_layout);
		llPurchase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read again at click time so a login done after this screen opened is seen; the
				// empty-string default means no stored id, which sends the user to login.
				unionid = PrefUtils.getString(ShopDetailActivity.this,
						"unionid", "");
				if (unionid.equals(""))
					startActivity(new Intent(ShopDetailActivity.this,
							LoginActivity.class));
				else {
					Intent intent = new Intent(ShopDetailActivity.this,
							OrderConfirmActivity.class);
					// The extras carry the bean's raw strings, so prices reach the order screen
					// unformatted.
					if (mGetShopBean != null) {
						intent.putExtra("productId", pid);
						intent.putExtra("shopname", mGetShopBean.getName());
						intent.putExtra("image", mGetShopBean.getImg1());
						intent.putExtra("price", mGetShopBean.getJiage());
						intent.putExtra("yuanjia", mGetShopBean.getYuanjia());
						intent.putExtra("youfei", mGetShopBean.getYoufei());
						intent.putExtra("say", mGetShopBean.getSay());
						startActivity(intent);
					}
				}
			}
		});
		tv_pingjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("mytag",
						"Pinglun----"
								+ mGetShopBean.getPinglun()
								+ "----"
								+ "0".equals(mGetShopBean.getPinglun()));
				// pid is null when the launching Intent had no "pid" extra; the tap then only
				// logs.
				if (pid != null) {
					Intent intent = new Intent(ShopDetailActivity.this,
							AllEvaluateActivity.class);
					intent.putExtra("pid", pid);
					startActivity(intent);
				}
			}
		});
		mBackimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		unionid = PrefUtils.getString(ShopDetailActivity.this, "unionid", "");
		utils = new MyBitmapUtils();
		arrayList = new ArrayList<String>();
		mGetShopBean = new VRGetShopBean();
		pid = getIntent().getStringExtra("pid");
		// The product id is URL-encoded before it is appended as the pid query parameter.
		String mPath = "http://www.store.example/GetDataTwo.aspx?VRGetShopInfo=1&pid=" + Uri.encode(pid);
		// mHandler is assigned after execute(), but it is still in place when onPostExecute uses
		// it, because onPostExecute runs on the main thread only after onCreate has returned.
		new ShopDetailTask(mPath).execute();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Null image slots are skipped. If only img2 and img4 are set, the gallery cycles
				// through those two.
				if (mGetShopBean.getImg2() != null)
					arrayList.add(mGetShopBean.getImg2());
				if (mGetShopBean.getImg3() != null)
					arrayList.add(mGetShopBean.getImg3());
				if (mGetShopBean.getImg4() != null)
					arrayList.add(mGetShopBean.getImg4());
				if (mGetShopBean.getImg5() != null)
					arrayList.add(mGetShopBean.getImg5());
				tv_shopname.setText(mGetShopBean.getName());
				// Prices arrive as strings and are formatted by PriceFormat.strToDouble before the
				// yuan sign is put in front.
				tv_price.setText("￥" + PriceFormat.strToDouble(mGetShopBean.getJiage()));
				tv_yuanjia.setText("￥" + PriceFormat.strToDouble(mGetShopBean.getYuanjia()));
				Log.v("mytag", "--------Youfei-------" + mGetShopBean.getYoufei());
				String yunfei;
				// A freight value of "-1" is displayed as 0 instead of being formatted.
				if(mGetShopBean.getYoufei().equals("-1"))
				{
					yunfei = "0";
				}else{
					yunfei =  PriceFormat.strToDouble(mGetShopBean.getYoufei());
					
				}
				tv_youfei.setText("快递："+yunfei+" 元");
				tv_pingjia.setText("评价(" + mGetShopBean.getPinglun() + ")");
				// The strike-through flag marks the original price as crossed out next to the
				// current price.
				tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				if (mGetShopBean.getCanshu() != null)
					tv_canshu.setText(Html.fromHtml(mGetShopBean.getCanshu()));

				// img6 and img7 are two separate images below the gallery, each made visible only
				// when its path is present; the relative paths are prefixed with the site root.
				if (mGetShopBean.getImg6() != null) {
					iv_image1.setVisibility(View.VISIBLE);
					utils.displayLong(ShopDetailActivity.this, iv_image1,
							"http://www.store.example/" + mGetShopBean.getImg6());
				}
				if (mGetShopBean.getImg7() != null) {
					iv_image2.setVisibility(View.VISIBLE);
					utils.display(iv_image2, "http://www.store.example/"
							+ mGetShopBean.getImg7());
				}
				// Dots are built before the adapter is set, so there is one dot per gallery image
				// when paging starts.
				initDots();
				viewPager.setAdapter(new MyPagerAdapter());
			}
		};
	}

	private void initListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Log.e("Activity", "position: " + position);
				updateIntroAndDot();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initDots() {
		if (!arrayList.isEmpty()) {
			// Each dot is a 12x12 pixel view with a 20 pixel gap before every dot except the
			// first; its look comes from selector_dot.
			for (int i = 0; i < arrayList.size(); i++) {
				View view = new View(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						12, 12);
				if (i != 0)
					params.leftMargin = 20;
				view.setLayoutParams(params);
				view.setBackgroundResource(R.drawable.selector_dot);
				dot_layout.addView(view);
			}
		}
		return;
	}

	private void updateIntroAndDot() {
		if (!arrayList.isEmpty()) {
			// The adapter reports 100 pages over a shorter image list, so the page index is
			// reduced modulo the list size; with 3 images, page 7 gives dot 1. Only that dot is
			// left enabled.
			int currentPage = viewPager.getCurrentItem() % arrayList.size();
			for (int i = 0; i < dot_layout.getChildCount(); i++) {
				dot_layout.getChildAt(i).setEnabled(i == currentPage);
			}
		}
		return;
	}

	/**
	 * Reports a fixed 100 pages and repeats the gallery images with position modulo list size, so
	 * swiping past the last image shows the first again.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 100;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = View.inflate(ShopDetailActivity.this,
					R.layout.adapter_shoppic, null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			// With an empty image list, the page is still inflated and added, but it has no image.
			if (arrayList.size() != 0)
				utils.display(
						image,
						"http://www.store.example/"
								+ arrayList
										.get(position % arrayList.size()), true);

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page view itself is the key object returned by instantiateItem, which is why
			// isViewFromObject compares by identity.
			container.removeView((View) object);
		}
	}

	/* -------产品详情-------- */
	class ShopDetailTask extends AsyncTask<String, Void, String> {
		/**
		 * Fixed by the constructor; doInBackground ignores its varargs and uses this instead.
		 */
		private String path;
		private InputStream is;

		public ShopDetailTask(String path) {
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... url) {

			RestClient mRestClient = new RestClient();
			Log.v("mytag", "----path----" + path);
			// The response is read from RestClient's static result field right after vRGetP, not
			// from a return value.
			mRestClient.vRGetP(path);
			return RestClient.result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result leaves the page unfilled. An empty parsed list does too, because
			// mHandler is messaged only when a record exists.
			if (result != null) {
				Log.v("mytag", "----result----" + result);
				is = new ByteArrayInputStream(result.getBytes());
				ArrayList<VRGetShopBean> mGetShopList = new ArrayList<VRGetShopBean>();
				VRGetPXml mGetPXml = new VRGetPXml();
				mGetShopList = mGetPXml.XmlPull(is);
				Log.v("mytag", "----mGetShopList----" + mGetShopList.isEmpty());
				if (!mGetShopList.isEmpty()) {
					mGetShopBean = mGetShopList.get(0);
					mHandler.sendEmptyMessage(0);
				}
			}
		}
	}

}
