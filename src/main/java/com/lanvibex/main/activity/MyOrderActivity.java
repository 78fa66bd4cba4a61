/*
 * Shows an order screen with five tabs, each backed by its own fragment placed in the
 * R.id.fl_order container. onCreate creates and adds all five fragments in one transaction,
 * initView looks up each tab's label and underline view, and initData shows the first tab and
 * attaches a click listener to each label. A tab click first swaps fragments through onClickTitle
 * and then restyles the labels through showTitle. Both methods switch on the same view ids, so a
 * new tab must be added to both. The fragments stay attached and are only hidden or shown, so each
 * keeps its state between tab switches.
 */
package com.lanvibex.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvibex.main.R;
import com.lanvibex.main.order.AlreadyPayFragment;
import com.lanvibex.main.order.DistributionFragment;
import com.lanvibex.main.order.EvaluateFragment;
import com.lanvibex.main.order.GoodsReceiptFragment;
import com.lanvibex.main.order.ReturnGoodsFragment;

public class MyOrderActivity extends FragmentActivity {

	private RelativeLayout mBackimg;
	
	/**
	 * Each tab pairs a label with an underline view. The selected tab gets a highlighted label and
	 * a visible underline, and the other four get black labels and invisible underlines.
	 */
	private TextView tvReturngoods;
	private View viReturngoods;
	private TextView tvYizhifu;
	private View viYizhifu;
	private TextView tvPeisongzhong;
	private View viPeisongzhong;
	private TextView tvYishouhuo;
	private View viYishouhuo;
	private TextView tvPingjia;
	private View viPingjia;
	private Fragment fl_order;

	/**
	 * Created once in onCreate and kept for the life of the activity. initData and onClickTitle
	 * show and hide these same instances, so replacing one would leave the old instance still
	 * added to the container.
	 */
	private AlreadyPayFragment alreadyPayFragment;
	private EvaluateFragment evaluateFragment;
	private DistributionFragment distributionFragment;
	private GoodsReceiptFragment goodsReceiptFragment;
	private ReturnGoodsFragment returnGoodsFragment;
	/**
	 * Fetched in onCreate before any transaction begins, and reused by initData and onClickTitle
	 * for every later show or hide.
	 */
	private FragmentManager fm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the five order fragments are made anew below, so none is restored beside them
		super.onCreate(null);
		setContentView(R.layout.activity_myorder);
		alreadyPayFragment = new AlreadyPayFragment();
		distributionFragment = new DistributionFragment();
		evaluateFragment = new EvaluateFragment();
		goodsReceiptFragment = new GoodsReceiptFragment();
		returnGoodsFragment = new ReturnGoodsFragment();
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// All five go into the same container. Without the hide calls in initData they would all
		// be visible at once, layered over each other.
		ft.add(R.id.fl_order, alreadyPayFragment);
		ft.add(R.id.fl_order, distributionFragment);
		ft.add(R.id.fl_order, evaluateFragment);
		ft.add(R.id.fl_order, goodsReceiptFragment);
		ft.add(R.id.fl_order, returnGoodsFragment);
		// Committed transactions run in the order they were committed, so the show and hide
		// transaction from initData runs after these fragments have been added.
		ft.commit();
		// initView must run before initData, because initData attaches listeners to the label
		// views that initView looks up. In the other order the listener calls would hit null
		// fields.
		initView();
		initData();
	}

	public void initView() {
		mBackimg = (RelativeLayout) findViewById(R.id.rl_backimg);
		mBackimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               finish();
            }
        });
		
		tvYizhifu = (TextView) findViewById(R.id.tv_yizhifu);
		viYizhifu = findViewById(R.id.vi_yizhifu);
		tvPeisongzhong = (TextView) findViewById(R.id.tv_peisongzhong);
		viPeisongzhong = findViewById(R.id.vi_peisongzhong);
		tvYishouhuo = (TextView) findViewById(R.id.tv_yishouhuo);
		viYishouhuo = findViewById(R.id.vi_yishouhuo);
		tvReturngoods = (TextView) findViewById(R.id.tv_returngoods);
		viReturngoods = findViewById(R.id.vi_returngoods);
		tvPingjia = (TextView) findViewById(R.id.tv_pingjia);
		viPingjia = findViewById(R.id.vi_pingjia);
	}

	public void initData() {
		// Sets the start state: the paid-orders fragment is the only one shown. showTitle is not
		// called here, so the labels and underlines start as the layout declares them.
		FragmentTransaction homeft = fm.beginTransaction();
		homeft.show(alreadyPayFragment);//已施付款
		homeft.hide(returnGoodsFragment);//退货／售后
		homeft.hide(distributionFragment);//配送中
		homeft.hide(evaluateFragment);//评价
		homeft.hide(goodsReceiptFragment);//已收货
		homeft.commit();

		// Each listener passes its own view id to both methods: fragments are switched first, then
		// labels are restyled. Neither step reads anything the other one sets.
		tvYizhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onClickTitle(R.id.tv_yizhifu);
            	showTitle(R.id.tv_yizhifu);

            }
        });
		tvPeisongzhong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	onClickTitle(R.id.tv_peisongzhong);
            	showTitle(R.id.tv_peisongzhong);
            }
        });
		tvYishouhuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	onClickTitle(R.id.tv_yishouhuo);
            	showTitle(R.id.tv_yishouhuo);
            }
        });
		tvReturngoods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	onClickTitle(R.id.tv_returngoods);
            	showTitle(R.id.tv_returngoods);
            }
        });
		tvPingjia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	onClickTitle(R.id.tv_pingjia);
            	showTitle(R.id.tv_pingjia);
            }
        });
	}
	
	/**
	 * Builds a fresh transaction on each click that shows the fragment matched to checkedId and
	 * hides the other four. Every case names all five fragments, so whichever one was showing
	 * before is hidden without tracking the current tab. For example, R.id.tv_pingjia shows
	 * evaluateFragment and hides the rest. An id outside the five falls to default and changes
	 * nothing.
	 */
	public void onClickTitle(int checkedId) {
		FragmentTransaction homeft;

		switch (checkedId) {
			case R.id.tv_yizhifu:
				//alreadyPayFragment
				homeft = fm.beginTransaction();
				homeft.hide(returnGoodsFragment);
				homeft.show(alreadyPayFragment);//已施付款
				homeft.hide(distributionFragment);
				homeft.hide(evaluateFragment);
				homeft.hide(goodsReceiptFragment);
				homeft.commit();
				// Each branch logs the chosen fragment at error level under the tag "test".
				Log.e("test", "alreadyPayFragment");
				break;
			case R.id.tv_peisongzhong:
				//distributionFragment
				homeft = fm.beginTransaction();
				homeft.hide(returnGoodsFragment);
				homeft.hide(alreadyPayFragment);
				homeft.show(distributionFragment);//配送中
				homeft.hide(evaluateFragment);
				homeft.hide(goodsReceiptFragment);
				homeft.commit();
				Log.e("test", "distributionFragment");
				break;
			case R.id.tv_yishouhuo:
				//goodsReceiptFragment
				homeft = fm.beginTransaction();
				homeft.hide(returnGoodsFragment);
				homeft.hide(alreadyPayFragment);
				homeft.hide(distributionFragment);
				homeft.hide(evaluateFragment);
				homeft.show(goodsReceiptFragment);//已收货
				homeft.commit();
				Log.e("test", "goodsReceiptFragment");
				break;
			case R.id.tv_returngoods:
				//returnGoodsFragment
				homeft = fm.beginTransaction();
				homeft.show(returnGoodsFragment);
				homeft.hide(alreadyPayFragment);//已施付款
				homeft.hide(distributionFragment);//配送中
				homeft.hide(evaluateFragment);//评价
				homeft.hide(goodsReceiptFragment);//已收货
				homeft.commit();
				Log.e("test", "returnGoodsFragment");
				break;
			case R.id.tv_pingjia:
				//evaluateFragment
				homeft = fm.beginTransaction();
				homeft.hide(returnGoodsFragment);
				homeft.hide(alreadyPayFragment);
				homeft.hide(distributionFragment);
				homeft.show(evaluateFragment);//评价
				homeft.hide(goodsReceiptFragment);
				homeft.commit();
				Log.e("test", "evaluateFragment");
				break;

			default:
				break;
		}
	}
	/**
	 * Each case sets all five labels and underlines explicitly, so the result depends only on
	 * checkedId and never on the previous selection. The chosen label gets 0xff1C71F0 and a
	 * VISIBLE underline; the other four get Color.BLACK and INVISIBLE. INVISIBLE keeps each
	 * underline's layout space, unlike GONE, so the tabs do not shift when the selection changes.
	 */
	public void showTitle(int checkedId) {
	
		switch (checkedId) {
			case R.id.tv_yizhifu:
			    tvReturngoods.setTextColor(Color.BLACK);
			    viReturngoods.setVisibility(View.INVISIBLE);
                tvYizhifu.setTextColor(0xff1C71F0);
                viYizhifu.setVisibility(View.VISIBLE);
                tvPeisongzhong.setTextColor(Color.BLACK);
                viPeisongzhong.setVisibility(View.INVISIBLE);
                tvYishouhuo.setTextColor(Color.BLACK);
                viYishouhuo.setVisibility(View.INVISIBLE);
                tvPingjia.setTextColor(Color.BLACK);
                viPingjia.setVisibility(View.INVISIBLE);
				break;
			case R.id.tv_peisongzhong:
			    tvReturngoods.setTextColor(Color.BLACK);
			    viReturngoods.setVisibility(View.INVISIBLE);
                tvYizhifu.setTextColor(Color.BLACK);
                viYizhifu.setVisibility(View.INVISIBLE);
                tvPeisongzhong.setTextColor(0xff1C71F0);
                viPeisongzhong.setVisibility(View.VISIBLE);
                tvYishouhuo.setTextColor(Color.BLACK);
                viYishouhuo.setVisibility(View.INVISIBLE);
                tvPingjia.setTextColor(Color.BLACK);
                viPingjia.setVisibility(View.INVISIBLE);
				break;
			case R.id.tv_yishouhuo:
			    tvReturngoods.setTextColor(Color.BLACK);
			    viReturngoods.setVisibility(View.INVISIBLE);
                tvYizhifu.setTextColor(Color.BLACK);
                viYizhifu.setVisibility(View.INVISIBLE);
                tvPeisongzhong.setTextColor(Color.BLACK);
                viPeisongzhong.setVisibility(View.INVISIBLE);
                tvYishouhuo.setTextColor(0xff1C71F0);
                viYishouhuo.setVisibility(View.VISIBLE);
                tvPingjia.setTextColor(Color.BLACK);
                viPingjia.setVisibility(View.INVISIBLE);
				break;
			case R.id.tv_returngoods:
				tvReturngoods.setTextColor(0xff1C71F0);
                viReturngoods.setVisibility(View.VISIBLE);
                tvYizhifu.setTextColor(Color.BLACK);
                viYizhifu.setVisibility(View.INVISIBLE);
                tvPeisongzhong.setTextColor(Color.BLACK);
                viPeisongzhong.setVisibility(View.INVISIBLE);
                tvYishouhuo.setTextColor(Color.BLACK);
                viYishouhuo.setVisibility(View.INVISIBLE);
                tvPingjia.setTextColor(Color.BLACK);
                viPingjia.setVisibility(View.INVISIBLE);
				break;
			case R.id.tv_pingjia:
				tvReturngoods.setTextColor(Color.BLACK);
			    viReturngoods.setVisibility(View.INVISIBLE);
                tvYizhifu.setTextColor(Color.BLACK);
                viYizhifu.setVisibility(View.INVISIBLE);
                tvPeisongzhong.setTextColor(Color.BLACK);
                viPeisongzhong.setVisibility(View.INVISIBLE);
                tvYishouhuo.setTextColor(Color.BLACK);
                viYishouhuo.setVisibility(View.INVISIBLE);
                tvPingjia.setTextColor(0xff1C71F0);
                viPingjia.setVisibility(View.VISIBLE);
				break;
	
			// Any other id leaves every label and underline as it was.
			default:
				break;
		}
	}

}
