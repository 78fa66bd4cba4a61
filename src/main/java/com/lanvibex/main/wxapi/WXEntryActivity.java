/*
 * Receives WeChat SDK callbacks and, after a successful authorization, signs the user in through a
 * chain of background tasks. onCreate builds the API object and passes the launching intent to
 * handleIntent, and onNewIntent does the same for later intents, so responses arrive in onResp. An
 * authorization response carries a code that GetTokenOpenIDTask exchanges for an access token,
 * openid and unionid. GetWeChatUserInfoTask then fetches the profile, and LoginTask receives that
 * profile together with the progress dialog. Any failed step shows a toast and finishes the
 * activity.
 */
package com.lanvibex.main.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvibex.main.R;
import com.lanvibex.main.tasks.LoginTask;
import com.lanvibex.main.webclient.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

	public IWXAPI msgApi;
	public SendAuth.Req authreq;

	public static WXEntryActivity wxEntry;
	/**
	 * Progress dialog shared by both tasks: each task's onPreExecute replaces it and its
	 * onPostExecute dismisses it, and the last one is handed on to LoginTask.
	 */
	private ProgressDialog pd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("mytag", "----onCreate------");
		
		// msgApi is an instance field, so it is always null for a newly created activity and this
		// block runs once per instance. onNewIntent relies on it being set here.
		if(msgApi==null){
		
			msgApi = WXAPIFactory.createWXAPI(WXEntryActivity.this,
					APP_ID, false);

			msgApi.registerApp(APP_ID);

			msgApi.handleIntent(getIntent(), WXEntryActivity.this);

		}


	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Log.v("mytag", "----onNewIntent------");

		setIntent(intent);
		// setIntent first makes getIntent return the new intent, and then the same handler parses
		// it, so a response that arrives while this activity already exists still reaches onResp.
		msgApi.handleIntent(intent, WXEntryActivity.this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.v("mytag", "----onReq------");
	}

	@Override
	public void onResp(BaseResp resp) {

		Log.v("mytag", "----onResp------");
		Log.d("mytag", "onPayFinish, errCode = " + resp.errCode);
		Log.e("mytag", "------errCode = " + resp.errCode);
		Log.e("mytag", "------resp.getType() = " + resp.getType());

		// Type 1 is handled as an authorization result, as the cast to SendAuth.Resp below shows.
		// errCode 0 means success; any other code, denial included, only closes the activity.
		if (resp.getType() == 1) {

			if (resp.errCode == 0) {
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				String code = sendResp.code;
				// The exchange needs the network, so it runs in a background task, and the
				// activity stays open until that chain ends.
				new GetTokenOpenIDTask(code).execute();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {

				finish();
			} else {

				finish();
			}
			
		} else if (resp.getType() == 2) {

			// Type 2 is treated as a share result: a toast appears only on success, and the
			// activity closes whatever the errCode.
			if (resp.errCode == 0) {
				Toast.makeText(WXEntryActivity.this, "分享成功!",
						Toast.LENGTH_SHORT).show();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
			} else {
			}
			finish();
		}

	}

	/**
	 * Exchanges the authorization code for access_token, openid and unionid, which it keeps in
	 * fields for onPostExecute. It returns "1" when the reply has access_token and "0" when it has
	 * errcode. It returns null when the request fails, the JSON does not parse or neither key is
	 * present. A reply with access_token but no unionid throws in getString and also leaves null.
	 */
	class GetTokenOpenIDTask extends AsyncTask<String, Void, String> {

		private String code;
		private String isTure;

		private String access_token;
		private String openid;
		private String unionid;

		public GetTokenOpenIDTask(String code) {

			this.code = code;

		}

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(WXEntryActivity.this, R.style.PDTheme);
			pd.setTitle("正在登陆...");
			pd.setMessage("请稍候.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
			// Looks up the dialog's title divider by its platform resource name at run time and
			// tints it with the theme color.
			int dividerId = pd.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = pd.findViewById(dividerId);
			divider.setBackgroundColor(getResources().getColor(R.color.theme));
		}

		@Override
		protected String doInBackground(String... url) {

			// The code is sent together with APP_ID and APP_SECRET, and
			// grant_type=authorization_code selects the code exchange.
			String urlString = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
					+ APP_ID
					+ "&secret="
					+ APP_SECRET
					+ "&code="
					+ code + "&grant_type=authorization_code";

			RestClient restClient = new RestClient();

			restClient.getTokenOpenID(urlString);

			// A null result, from a non-200 reply or an I/O error, skips parsing and returns null,
			// which onPostExecute treats as failure.
			if (RestClient.result != null) {

				JSONObject jsonObj;
				try {

					jsonObj = new JSONObject(RestClient.result);

					if (jsonObj.has("access_token")) {

						access_token = jsonObj.getString("access_token");
						openid = jsonObj.getString("openid");
						unionid = jsonObj.getString("unionid");

						isTure = "1";
					} else if (jsonObj.has("errcode")) {

						isTure = "0";
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return isTure;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pd != null) {
				pd.dismiss();
			}
			// Any value other than "1", null included, shows the authentication-failed toast and
			// closes the activity.
			if ("1".equals(result)) {

				new GetWeChatUserInfoTask(access_token, openid, unionid)
						.execute();

			} else {

				Toast.makeText(WXEntryActivity.this, "认证失败",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * Fetches the profile for the token and openid from the previous step, while unionid is
	 * carried through unchanged to LoginTask. Success needs openid plus all six profile keys; a
	 * missing key throws in getString, leaves the result null and so counts as failure.
	 */
	class GetWeChatUserInfoTask extends AsyncTask<String, Void, String> {

		private String isTure;
		private String code;

		private String access_token;
		private String openid;
		private String unionid;

		private String nickname;
		private String sex;
		private String city;
		private String province;
		private String country;
		private String headimgurl;

		public GetWeChatUserInfoTask(String access_token, String openid,
				String unionid) {

			this.access_token = access_token;
			this.openid = openid;
			this.unionid = unionid;
		}

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(WXEntryActivity.this, R.style.PDTheme);
			pd.setTitle("正在登陆...");
			pd.setMessage("请稍候.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
			int dividerId = pd.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = pd.findViewById(dividerId);
			divider.setBackgroundColor(getResources().getColor(R.color.theme));
		}

		@Override
		protected String doInBackground(String... url) {

			String urlString = "https://api.weixin.qq.com/sns/userinfo?access_token="
					+ access_token + "&openid=" + openid;

			RestClient restClient = new RestClient();

			restClient.getWeChatUserInfo(urlString);

			Log.v("mytag", "result---" + RestClient.result);

			if (RestClient.result != null) {

				JSONObject jsonObj;
				try {

					jsonObj = new JSONObject(RestClient.result);

					if (jsonObj.has("openid")) {

						nickname = jsonObj.getString("nickname");
						sex = jsonObj.getString("sex");
						city = jsonObj.getString("city");
						province = jsonObj.getString("province");
						country = jsonObj.getString("country");
						headimgurl = jsonObj.getString("headimgurl");

						isTure = "1";
					} else if (jsonObj.has("errcode")) {

						isTure = "0";
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return isTure;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pd != null) {
				pd.dismiss();
			}

			if ("1".equals(result)) {

				// pd was dismissed just above, and LoginTask receives that same dialog object.
				new LoginTask(WXEntryActivity.this, unionid, nickname, sex,
						city, province, country, headimgurl, pd).execute();

			} else {

				Toast.makeText(WXEntryActivity.this, "认证失败",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
