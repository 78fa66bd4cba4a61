/*
 * Submits a new delivery address in the background and reports the outcome on the UI thread.
 * onPreExecute shows a themed progress dialog, and doInBackground builds a GET query from the
 * constructor values plus the unionid and token stored in preferences. onPostExecute reads the
 * <Return> code from the reply, closes the activity on "1" and shows a toast in every case. The
 * reply arrives through the static RestClient.result, not through a return value of the request
 * call.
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

public class AddAddressTask extends AsyncTask<String, Void, String> {

	private InputStream is;
	private ProgressDialog pd;
	private Activity activity;
	private String tel;
	private String diqu;
	private String xiangxi;
	
	private String unionid, token;
	private View v;

	/**
	 * The pd argument is stored but then replaced by the new dialog in onPreExecute, so the dialog
	 * passed in is never shown.
	 */
	public AddAddressTask(Activity activity,String tel,View v,ProgressDialog pd,
			String diqu,  String xiangxi) {
		super();
		this.activity = activity;
		this.tel = tel;
		this.v = v;
		this.pd = pd;
		this.diqu = diqu;
		this.xiangxi = xiangxi;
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

		String unionid = PrefUtils.getString(activity, "unionid", "");
		String token = PrefUtils.getString(activity, "token", "");

		String mPath;
		try {
			// Only diqu and xiangxi pass through URLEncoder; tel, unionid and token are appended
			// as given.
			mPath = "http://www.app.example/GetDataApp.aspx?VRAddShouJian=1"+
					"&tel="+tel+
					"&diqu="+URLEncoder.encode(diqu)+
					"&xiangxi="+URLEncoder.encode(xiangxi)+
					"&unionid="+unionid+
					"&token="+token;

			// 日志中不输出token
			Log.e("mytag", "mPath---" + mPath.substring(0, mPath.indexOf("&token=")));
			RestClient restClient = new RestClient();
			restClient.vRAddShouJian(mPath);
		} catch (Exception e) {
			Log.i("doInBackground: ", e.toString());
		}

		// Read after the try block, so even when the request throws, the task returns whatever
		// RestClient.result holds at that moment.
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
				activity.finish();
				Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
			}else if("0".equals(code)){
				Toast.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(activity, "连接异常", Toast.LENGTH_SHORT).show();
			}

			try {
				// Runs on the UI thread and holds it for one second before the dialog is dismissed
				// below.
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
	 * Returns the text of the last <Return> element, or null if there is none or parsing fails
	 * first; for "<Root><Return>1</Return></Root>" it returns "1". nextText leaves the parser on
	 * the closing tag, and next() then resumes after it.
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
