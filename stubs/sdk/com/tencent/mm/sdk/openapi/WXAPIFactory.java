package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for the WeChat SDK and client (sign-in and billing are not rebuilt). sendReq does
 * what the client does once the user has answered: it starts the app's .wxapi.WXEntryActivity
 * (login) or .wxapi.WXPayEntryActivity (pay) with the answer, and handleIntent hands that answer
 * to onResp. Login is agreed with a fresh code; pay is answered unpaid (user cancelled) unless a
 * test calls answerPaid(true).
 */
public class WXAPIFactory {
	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERRCODE = "wxapi_resp_errcode";
	private static final String EXTRA_CODE = "wxapi_resp_code";
	private static final String EXTRA_PREPAYID = "wxapi_resp_prepayid";
	private static boolean paid;

	/**
	 * The appId and checkSignature are ignored, whereas the real SDK returns an API bound to that
	 * app.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInAPI(context);
	}

	/** For tests only: whether later pay requests are answered as paid. */
	public static void answerPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	private static class StandInAPI implements IWXAPI {
		private final Context context;

		StandInAPI(Context context) {
			this.context = context;
		}

		/**
		 * Always true here, whereas the SDK gives false when WeChat is not installed.
		 */
		public boolean registerApp(String appId) {
			return true;
		}

		public boolean sendReq(BaseReq req) {
			String entry;
			Intent intent = new Intent();
			intent.putExtra(EXTRA_TYPE, req.getType());
			if (req instanceof SendAuth.Req) {
				entry = ".wxapi.WXEntryActivity";
				intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
				intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString());
			} else if (req instanceof PayReq) {
				entry = ".wxapi.WXPayEntryActivity";
				intent.putExtra(EXTRA_ERRCODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
				intent.putExtra(EXTRA_PREPAYID, ((PayReq) req).prepayId);
			} else {
				return false;
			}
			intent.setClassName(context, context.getPackageName() + entry);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp;
			if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				resp = auth;
			} else {
				PayResp pay = new PayResp();
				pay.prepayId = intent.getStringExtra(EXTRA_PREPAYID);
				resp = pay;
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
			// Only onResp is ever called, whereas the SDK calls onReq for requests coming from
			// WeChat.
			handler.onResp(resp);
			return true;
		}
	}
}
