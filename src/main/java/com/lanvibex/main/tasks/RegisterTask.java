/*
 * Registers a new account for a phone number with a password and the SMS verification code.
 * onPreExecute shows a progress dialog. doInBackground posts the URL-encoded fields through
 * RestClient.registerUser and returns the static RestClient.result. onPostExecute reads the Return
 * element to choose the outcome. A successful registration only finishes the calling activity and
 * stores no login data.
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

public class RegisterTask extends AsyncTask<String, Void, String> {

	private String tel;
	private Activity activity;
	private View v;
	private String password;
	private ProgressDialog pd;
	private InputStream is;
	private String userVerify;

	public RegisterTask(Activity activity, String tel, View v,
			String password, ProgressDialog pd, String userVerify) {
		this.activity = activity;
		this.tel = tel;
		this.v = v;
		this.password = password;
		this.pd = pd;
		this.userVerify = userVerify;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Replaces the dialog given to the constructor, built on the clicked view's context, so
		// only this dialog is dismissed later.
		pd = new ProgressDialog(v.getContext(), R.style.PDTheme);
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
	protected String doInBackground(String... url) {

		String mPath;
		StringBuilder data;
		try {
			mPath = "http://www.sample.example/GetDataPost.aspx";
			// 用户输入
			data = new StringBuilder();
			// Example: tel 123, password abc and code 9 give
			// AppOrWebReg=1&tel=123&password=abc&random=9. Each value is encoded so that & or =
			// inside it cannot start a new field.
			data.append("AppOrWebReg=1");
			data.append("&tel=");
			data.append(URLEncoder.encode(tel, "UTF-8"));
			data.append("&password=");
			data.append(URLEncoder.encode(password, "UTF-8"));
			data.append("&random=");
			data.append(URLEncoder.encode(userVerify, "UTF-8"));
			// 完整的post请求参数
			RestClient restClient = new RestClient();

			// A null tel, password or code makes encode throw before this call, and the exception
			// is only logged.
			restClient.registerUser(mPath, data.toString());

		} catch (Exception e) {
			Log.i("doInBackground: ", e.toString());
		}

		// Returns the static field, so its value is whatever RestClient last stored, not
		// necessarily this call's reply.
		return RestClient.result;
	}

	@Override
	protected void onPostExecute(String result) {
		String code;
		super.onPostExecute(result);
		Log.e("mytag: ", "result--" + result);
		if (result != null) {
			is = new ByteArrayInputStream(result.getBytes());
			// Null when the reply lacks a Return element or fails to parse, which ends in the
			// connection-error toast.
			code = XmlPull(is);
			// "1" finishes the screen and "0" shows the refusal. Any other value, including null,
			// is treated as a connection error.
			if ("1".equals(code)) {// 成功
				
				activity.finish();
				Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT)
						.show();
			
			} else if ("0".equals(code)) {
				Toast.makeText(activity,
						"注册失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity, "连接异常",
						Toast.LENGTH_SHORT).show();
			}

			try {
				// Blocks the calling thread for one second before the dialog is dismissed.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			
		} else {
			Toast.makeText(activity, "连接异常",
					Toast.LENGTH_SHORT).show();
		}
		if (pd != null) {
			pd.dismiss();
		}
	}

	/**
	 * Keeps the text of the last Return start tag found while walking events to END_DOCUMENT. On a
	 * parse error it prints the trace and returns what was read so far.
	 */
	public String XmlPull(InputStream is) {

		String code = null;

		InputStream mInputStream = null;

		mInputStream = is;
		// 1.获得xmlPull解析器
		XmlPullParser xp = Xml.newPullParser();
		try {
			// 2.初始化

			xp.setInput(mInputStream, "UTF-8");
			// 3.获得事件类型
			int type = xp.getEventType();

			// 4.循环遍历

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
				
					break;
				case XmlPullParser.START_TAG:
					if ("Return".equals(xp.getName())) {

						// 读取内容
						code = xp.nextText();

					}
					break;
				case XmlPullParser.END_TAG:
				
					if ("Return".equals(xp.getName())) {
						
					}
					break;

				}
				// 获取下一个事件,自动进入下一个标签电位
				type = xp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;

	}
}
