/*
 * Serves both ends of a WeChat payment. Opened by the app with prepayId and out_trade_no extras,
 * it sends a PayReq. When WeChat later returns, the callback intent arrives through onCreate or
 * onNewIntent, handleIntent routes it to onResp, and the text view shows the outcome.
 */
package com.lanvibex.main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvibex.main.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：打开时带着订单(prepayId)就发起支付，微信返回结果后显示
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String APP_ID = "YOUR_WX_APP_ID";

	private IWXAPI msgApi;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay);
		tvContent = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.rl_backimg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		msgApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
		msgApi.registerApp(APP_ID);
		// handleIntent returns false for an intent that is not a WeChat callback, which is how a
		// fresh launch is told apart from a returning result.
		if (!msgApi.handleIntent(getIntent(), this)) {
			tvContent.setText("订单号：" + getIntent().getStringExtra("out_trade_no") + "\n正在支付...");
			PayReq req = new PayReq();
			req.appId = APP_ID;
			req.prepayId = getIntent().getStringExtra("prepayId");
			msgApi.sendReq(req);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the callback that reused this instance.
		setIntent(intent);
		msgApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			tvContent.setText("支付成功！");
		} else {
			tvContent.setText("支付未完成，订单未付款");
		}
	}
}
