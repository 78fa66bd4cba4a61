/*
 * Logs a user in either by phone and password or by WeChat unionid, then stores the returned
 * session and profile in preferences. The constructor chosen decides the mode: only the WeChat one
 * sets wxUnionid, and doInBackground builds the POST body from it. onPostExecute calls XmlPull,
 * which fills this instance's profile fields as a side effect and returns the Text element as a
 * status message. On 登录成功 the fields are saved and the activity finished. An unknown WeChat user
 * is handed to WXRegisterTask, and other outcomes show a toast.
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

public class LoginTask extends AsyncTask<String, Void, String> {

	
	private String id;
	private String key;
	private String tel;
	private String password;
	private InputStream is;
	/**
	 * Saved under the preference key unionid, which GoodsEvaluateTask reads back together with
	 * token.
	 */
	private String unionid;
	// HaveSecondRet：unionid值
	// Value：token值

	private Activity activity;
	private ProgressDialog pd;

	// 判断入口是微信还是手机号登录
	private String wxUnionid;
	/**
	 * These WeChat profile values are never sent with the login. They are only forwarded to
	 * WXRegisterTask when the server does not know the unionid.
	 */
	private String nickname;
	private String sex;  
	private String province;
	private String city;
	private String country;
	private String headimgurl;

	// 接口数据：Level,LockMoney,tjmoney,WXUserName,WXHeadImg,HaveGuanZhu,havemoney,money,shell,jifen
	private String HaveGuanZhu;
	private String money;
	private String Level;// 等级
	private String LockMoney;// 锁定金额
	private String tjmoney;// 推荐奖励
	private String WXUserName;
	private String WXHeadImg;

	private String token;

	private String havemoney;// 已提现金额

	private String shell;// 贝壳

	private String jifen;// 积分

	private String xiaxian;// 下线人数

	// 根据微信unionid登录
	public LoginTask(Activity activity, String wxUnionid, String nickname,
			String sex, String city, String province, String country,
			String headimgurl, ProgressDialog pd) {
		this.activity = activity;
		this.pd = pd;
		this.wxUnionid = wxUnionid;
		this.nickname = nickname;
		this.sex = sex;
		this.city = city;
		this.province = province;
		this.country = country;
		this.headimgurl = headimgurl;
	}

	// 根据手机号登录
	public LoginTask(Activity activity, String tel, String password,
			ProgressDialog pd) {
		this.activity = activity;
		this.tel = tel;
		this.password = password;
		this.pd = pd;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// This dialog, not the one given to the constructor, is the one later passed to
		// WXRegisterTask.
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
	protected String doInBackground(String... url) {

		String mPath;
		String data;
		try {
			mPath = "http://www.sample.example/GetDataPost.aspx";

			// 用户输入

			if (wxUnionid == null) {
				// wxUnionid is null only when the phone constructor was used, and that null
				// selects this branch. A null tel or password makes encode throw, and the failure
				// is only logged.
				data = "VRLogin=1&tel=" + URLEncoder.encode(tel, "UTF-8")
						+ "&password=" + URLEncoder.encode(password, "UTF-8");
			} else {
				// The WeChat login sends the unionid alone, with no password.
				data = "VRLogin=1&unionid=" + URLEncoder.encode(wxUnionid, "UTF-8");
			}
			RestClient restClient = new RestClient();

			restClient.vRLogin(mPath, data);

		} catch (Exception e) {
			Log.i("doInBackground: ", e.toString());
		}

		// Returns whatever the static RestClient.result holds, including after a logged exception.
		return RestClient.result;
	}

	@Override
	protected void onPostExecute(String result) {
		String code;
		super.onPostExecute(result);
		// 返回内容含token，日志只记录长度
		Log.e("mytag: ", "result--" + (result == null ? "null" : String.valueOf(result.length())));
		if (result != null) {
			is = new ByteArrayInputStream(result.getBytes());
			// Parsing also assigns unionid, token and the profile fields, so it must run before
			// the preference writes below read them.
			code = XmlPull(is);
			Log.e("mytag: ", "--code--" + code);
			// The status is compared against literal message text, so the server's exact wording
			// picks the branch.
			if ("登录成功".equals(code)) {

				// 保存用户信息
				PrefUtils.setString(activity, "unionid", unionid);
				PrefUtils.setString(activity, "token", token);
				// the password is not kept on the device
				PrefUtils.setString(activity, "password", "");
				// On the WeChat path tel was never set, so null is what gets passed here.
				PrefUtils.setString(activity, "tel", tel);

				PrefUtils.setString(activity, "Level", Level);
				PrefUtils.setString(activity, "LockMoney", LockMoney);

				PrefUtils.setString(activity, "tjmoney", tjmoney);
				PrefUtils.setString(activity, "WXUserName", WXUserName);
				PrefUtils.setString(activity, "WXHeadImg", WXHeadImg);
				PrefUtils.setString(activity, "HaveGuanZhu", HaveGuanZhu);
				PrefUtils.setString(activity, "havemoney", havemoney);
				PrefUtils.setString(activity, "money", money);

				PrefUtils.setString(activity, "shell", shell);
				PrefUtils.setString(activity, "jifen", jifen);
				PrefUtils.setString(activity, "xiaxian", xiaxian);
				PrefUtils.setString(activity, "id", id);
				PrefUtils.setString(activity, "key", key);

				activity.finish();
				Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT)
						.show();
			} else if ("未知用户".equals(code) && wxUnionid != null) {
				// 未注册的微信用户,请注册或绑定手机号.
				Log.e("mytag: ", "--WXRegisterTask--");
				// Reuses the same profile values and dialog reference. execute only schedules the
				// new task, so the dismiss at the end of this method still runs on that dialog.
				new WXRegisterTask(activity, wxUnionid, nickname, sex, city,
						province, country, headimgurl, pd).execute();
			} else if ("密码错误".equals(code) || "未知用户".equals(code)) {
				Toast.makeText(activity, "登录失败",
						Toast.LENGTH_SHORT).show();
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
		if (pd != null || !pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * Uses Text as the status element and copies every other recognized element into a field. A
	 * repeated tag overwrites the earlier value. A parse error stops the loop and keeps what was
	 * already read. Fields for tags missing from the reply stay null and are saved that way.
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
					if ("Text".equals(xp.getName())) {// 读取内容
						code = xp.nextText();

					} else if ("HaveSecondRet".equals(xp.getName())) {
						// 读取内容
						unionid = xp.nextText();

					} else if ("Value".equals(xp.getName())) {
						// 读取内容
						token = xp.nextText();

					} else if ("Level".equals(xp.getName())) {
						// 读取内容
						Level = xp.nextText();

					} else if ("LockMoney".equals(xp.getName())) {
						// 读取内容
						LockMoney = xp.nextText();

					} else if ("tjmoney".equals(xp.getName())) {
						// 读取内容
						tjmoney = xp.nextText();

					} else if ("WXUserName".equals(xp.getName())) {
						// 读取内容
						WXUserName = xp.nextText();

					} else if ("WXHeadImg".equals(xp.getName())) {
						// 读取内容
						WXHeadImg = xp.nextText();

					} else if ("HaveGuanZhu".equals(xp.getName())) {
						// 读取内容
						HaveGuanZhu = xp.nextText();

					} else if ("havemoney".equals(xp.getName())) {
						// 读取内容
						havemoney = xp.nextText();//已提现金额

					} else if ("money".equals(xp.getName())) {//总余额
						// 读取内容
						money = xp.nextText();

					} else if ("shell".equals(xp.getName())) {// 贝壳
						// 读取内容
						shell = xp.nextText();

					} else if ("jifen".equals(xp.getName())) {
						// 读取内容
						jifen = xp.nextText();

					} else if ("xiaxian".equals(xp.getName())) {
						// 读取内容
						xiaxian = xp.nextText();

					} else if ("id".equals(xp.getName())) {
						// 读取内容
						id = xp.nextText();

					} else if ("key".equals(xp.getName())) {
						// 读取内容
						key = xp.nextText();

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
