/*
 * Registers a WeChat user by posting their profile fields as a form body, then parses the Return
 * code from the XML reply on the main thread. A code of "1" either chains into LoginTask with the
 * same profile and the progress dialog created here, or finishes the activity when there is no
 * unionid. A code of "0" and any other reply each get their own toast. The dialog is shown in
 * onPreExecute and dismissed at the end of onPostExecute.
 */
package com.lanvibex.main.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

public class WXRegisterTask extends AsyncTask<String, Void, String> {

	private Activity activity;
	private InputStream is;
	private String wxUnionid;
	private String city;
	private String country;
	private String headimgurl;
	private String nickname;
	private String province;
	private String sex;
	private ProgressDialog pd;

	public WXRegisterTask(Activity activity, String wxUnionid, String nickname,
			String sex, String city, String province, String country,
			String headimgurl, ProgressDialog pd) {
		super();
		this.activity = activity;
		this.wxUnionid = wxUnionid;
		this.nickname = nickname;
		this.sex = sex;
		this.city = city;
		this.province = province;
		this.country = country;
		this.headimgurl = headimgurl;
		this.pd = pd;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		// This new dialog replaces the constructor argument and is the one handed on to LoginTask.
		pd = new ProgressDialog(activity, R.style.PDTheme);
		pd.setTitle("正在提交...");
		pd.setMessage("请稍候.");
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();
		int dividerId = pd.getContext().getResources()
				.getIdentifier("android:id/titleDivider", null, null);
		View divider = pd.findViewById(dividerId);
		divider.setBackgroundColor(activity.getResources().getColor(
				R.color.theme));
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			String mPath = "http://www.media-portal.example/GetDataPost.aspx";
			// Every field is URL-encoded with the platform default charset; a null field makes
			// encode throw, which the catch below swallows so no request is sent.
			String data = "AppRegWX=1" + "&unionid=" + URLEncoder.encode(wxUnionid) + "&strSex="
					+ URLEncoder.encode(sex) + "&strCity=" + URLEncoder.encode(city) + "&strProvince=" + URLEncoder.encode(province)
					+ "&strCountry=" + URLEncoder.encode(country) + "&strHeadImg="
					+ URLEncoder.encode(headimgurl) + "&strUserName="
					+ URLEncoder.encode(nickname);
			Log.e("mytag", "mPath---" + mPath + "--data---" + data);
			RestClient client = new RestClient();
			client.appRegWX(mPath, data);

		} catch (Exception e) {
			Log.i("doInBackground: ", e.toString());
		}
		// The result is read from the static RestClient.result, so it is returned even when an
		// exception skipped the request, and it then holds whatever an earlier call left there.
		return RestClient.result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("mytag: ", "WXRegisterTask--result--" + result);
		if (result != null) {
			is = new ByteArrayInputStream(result.getBytes());
			// The code is the text of the last Return element, or null when none is found or
			// parsing fails, which leads to the connection-error toast.
			String code = XmlPull(is);
			if ("1".equals(code)) {
				// With a unionid, login follows registration immediately, using the same profile
				// fields; otherwise the activity just closes.
				if (wxUnionid != null) {
					new LoginTask(activity, wxUnionid, nickname,
						sex, city, province, country, headimgurl, pd).execute();
				}else{
					activity.finish();
				}	
				Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(code)) {
				Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "连接异常", Toast.LENGTH_SHORT).show();
			}
			// Runs on the main thread, so the UI is held for one second before the dialog is
			// dismissed.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(activity, "连接异常", Toast.LENGTH_SHORT).show();
		}
		if (pd != null || !pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * Scans the whole document and returns the text of the last Return start tag; any parse
	 * exception ends the scan and returns whatever was found so far.
	 */
	public String XmlPull(InputStream is) {
		String code = null;
		InputStream mInputStream = is;
		XmlPullParser xp = Xml.newPullParser();
		try {
			xp.setInput(mInputStream, "UTF-8");
			int event = xp.getEventType();// 产生第一个事件
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("Return".equals(xp.getName())) {
						code = xp.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("Return".equals(xp.getName())) {
					}
					break;
				default:
					break;
				}
				event = xp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

}
