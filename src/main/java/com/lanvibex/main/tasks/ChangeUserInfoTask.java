/*
 * Sends a profile update for the display name and head image in the background. The progress
 * dialog is built from the activity itself, and doInBackground POSTs strUserName and strHeadImg
 * together with the unionid and token from preferences. On a "1" code, onPostExecute writes the
 * new values to the WXHeadImg and WXUserName preferences so the local copy matches what the server
 * accepted. Other codes and a missing reply only show a toast.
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
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

public class ChangeUserInfoTask extends AsyncTask<String, Void, String> {

	private ProgressDialog pd;
	private InputStream is;
	private String strUserName;
	private Activity activity;
	private String strHeadImg;

	/**
	 * Unlike the address and password tasks, no view or dialog is passed in; the activity supplies
	 * both the dialog context and the resources.
	 */
	public ChangeUserInfoTask(Activity activity, String strUserName,
			String strHeadImg) {
		super();
		this.activity = activity;
		this.strUserName = strUserName;
		this.strHeadImg = strHeadImg;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 弹出对话框
		pd = new ProgressDialog(activity, R.style.PDTheme);
		pd.setTitle("正在提交...");
		pd.setMessage("请稍候.");
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();
		// 得到分割线View并设置Divider颜色
		int dividerId = pd.getContext().getResources()
				.getIdentifier("android:id/titleDivider", null, null);
		View divider = pd.findViewById(dividerId);
		divider.setBackgroundColor(activity.getResources().getColor(
				R.color.theme));
	}

	@Override
	protected String doInBackground(String... url) {

		try {

			String unionid, token;
			unionid = PrefUtils.getString(activity, "unionid", "");
			token = PrefUtils.getString(activity, "token", "");

			String mPath = "http://www.app.example/GetDataPost.aspx";
			// strUserName is URL-encoded, but strHeadImg is appended as given. The fields say,
			// hangye and img2 to img7 are always sent empty.
			String data = "ChangeUserInfo=1" + "&strUserName="
					+ URLEncoder.encode(strUserName) + "&strHeadImg="
					+ strHeadImg + "&unionid=" + unionid + "&token=" + token
					+ "&say=&hangye=&img2=&img3=&img4=&img5=&img6=&img7=";
			// 日志中不输出含token的请求数据
			Log.e("mytag", "mPath---" + mPath);
			// Only the endpoint is logged, because the body holds the token.
			RestClient restClient = new RestClient();
			restClient.changeUserInfo(mPath, data);
		} catch (Exception e) {
			Log.i("doInBackground: ", e.toString());
		}

		return RestClient.result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		Log.e("mytag: ", "WXRegisterTask--result--" + result);

		if (result != null) {
			is = new ByteArrayInputStream(result.getBytes());
			String code = XmlPull(is);
			// 判断 code（1成功 0失败）
			if ("1".equals(code)) {

				// These values are stored only after the server confirms, so a failed update
				// leaves the cached name and image unchanged.
				PrefUtils.setString(activity, "WXHeadImg", strHeadImg);
				PrefUtils.setString(activity, "WXUserName", strUserName);

				Toast.makeText(activity, "修改成功!", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(code)) {
				Toast.makeText(activity, "修改失败!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "连接异常!", Toast.LENGTH_SHORT).show();
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} else {
			// 未取得返回结果
			Toast.makeText(activity, "连接异常!", Toast.LENGTH_SHORT).show();
		}

		if (pd != null || !pd.isShowing())
			pd.dismiss();
	}

	/**
	 * Returns the text of the last <Return> element, or null when none is read or parsing throws.
	 */
	public String XmlPull(InputStream is) {
		String code = null;
		InputStream mInputStream = is;
		XmlPullParser xp = Xml.newPullParser();
		try {
			xp.setInput(mInputStream, "UTF-8");
			int eventType = xp.getEventType(); // 当前事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG:
					String tagName = xp.getName();
					if ("Return".equals(tagName)) {
						code = xp.nextText();
					}
					break;

				case XmlPullParser.END_TAG:
					if ("Return".equals(xp.getName())) {
						;
					}
					break;
				}
				eventType = xp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

}
