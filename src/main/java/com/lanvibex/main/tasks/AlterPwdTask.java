/*
 * Changes the account password in the background. onPreExecute shows a themed progress dialog,
 * doInBackground POSTs the phone number with the old and new passwords through RestClient, and
 * onPostExecute reads the <Return> code from the static RestClient.result. A "1" clears the stored
 * tel and password preferences and closes the activity, "0" reports failure, and any other reply
 * or no reply shows a connection error.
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

public class AlterPwdTask extends AsyncTask<String, Void, String> {

	private InputStream is;
	private ProgressDialog pd;
	private Activity activity;
	private String tel;
	private String oldpassword;
	private String newpassword;
	private View v;

	/**
	 * The pd argument is overwritten by the dialog created in onPreExecute.
	 */
	public AlterPwdTask(Activity activity,String tel,View v,
			String oldpassword,ProgressDialog pd,String newpassword) {
		super();
		this.activity = activity;
		this.tel = tel;
		this.v = v;
		this.oldpassword = oldpassword;
		this.pd = pd;
		this.newpassword = newpassword;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 弹出对话框
		pd = new ProgressDialog(v.getContext(), R.style.PDTheme);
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
			String mPath = "http://www.app.example/GetDataPost.aspx";
			// This is a form-encoded body in which only the two passwords are URL-encoded and tel
			// is appended as given. Unlike the address task, it sends no unionid or token.
			String data = "changepw=1"+
					"&tel="+tel+
					"&oldpassword="+URLEncoder.encode(oldpassword)+
					"&newpassword="+URLEncoder.encode(newpassword);

			RestClient restClient = new RestClient();
			restClient.changePw(mPath,data);
		} catch (Exception e) {
			Log.i("doInBackground: ", e.toString());
		}

		return RestClient.result;
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		Log.e("mytag: ", "result--" + result);

		if (result != null) {
			is = new ByteArrayInputStream(result.getBytes());
			String code = XmlPull(is);
			//判断 code（1成功  0失败）
			if("1".equals(code)){
				// This runs only on a "1" code; the other branches leave the saved tel and
				// password as they were.
				PrefUtils.setString(activity, "tel", "");
				PrefUtils.setString(activity, "password", "");
				activity.finish();
				Toast.makeText(activity, "修改密码成功", Toast.LENGTH_SHORT).show();
			}else if("0".equals(code)){
				Toast.makeText(activity, "修改密码失败", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(activity, "连接异常", Toast.LENGTH_SHORT).show();
			}

			try {
				// Holds the UI thread for one second before the dialog is dismissed.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} else {
			// 未取得返回结果
			Toast.makeText(activity, "连接异常", Toast.LENGTH_SHORT).show();
		}

		if (pd != null)
			pd.dismiss();
	}



	/**
	 * Uses the same scan as the other tasks: the last <Return> text wins, and null means no such
	 * element was read or parsing failed.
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
						if ("Return".equals(xp.getName())) {;}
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
