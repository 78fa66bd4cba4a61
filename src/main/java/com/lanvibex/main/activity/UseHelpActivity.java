/*
 * Shows a help screen: the back area finishes the activity, and a background task fetches a
 * configuration document through RestClient, extracts the text of its help element with a pull
 * parser, and renders it as HTML. The parsed text passes from the worker thread to onPostExecute
 * through the comtent field.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.utils.UlTagHandler;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 使用帮助界面
 */
public class UseHelpActivity extends Activity {
	private RelativeLayout rl_backimg;
	private TextView tv_content;
	
	/**
	 * The literal string "null" and a real null both make onPostExecute show the no-content
	 * message.
	 */
	private String comtent="null";
	private List<HashMap<String, String>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usehelp);
		// initView runs first because the task is handed tv_content.
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		String pathString="http://www.service.example/GetDataApp.aspx?VRWebConfig=1&sel=3";
		new UseHelpTask(pathString,tv_content).execute();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		rl_backimg=(RelativeLayout) findViewById(R.id.rl_backimg);
		tv_content=(TextView) findViewById(R.id.tv_content);
		rl_backimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 异步获取数据
	 */
	class UseHelpTask extends AsyncTask<String, Void, String> {
		private InputStream is;
		private String path;// 服务器数据路径
		private TextView tv_content;// 内容信息
		

		public UseHelpTask(String path, TextView tv_content) {
			super();
			this.path = path;
			this.tv_content = tv_content;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... url) {
			// The path from the constructor is used and the execute arguments are ignored; the
			// returned string only says whether any response arrived.
			String res="";
			RestClient restClient=new RestClient();
			restClient.vRWebConfig(path);
			Log.e("mytag: ", "--RestClient--"+restClient.result);
			if (restClient.result!=null) {
				is=new ByteArrayInputStream(restClient.result.getBytes());
				// Null when the XML has no help element or parsing fails.
				comtent = XmlPull(is);
				Log.e("mytag: ", "--comtent--"+comtent);
				res="noEmpty";
				return res;
			}else{
				res="Empty";
				return res;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("Empty")) {
				Toast.makeText(UseHelpActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			} else {
				if (comtent == null||comtent.equals("null")) {
					tv_content.setText("暂无内容！");
				}else{
					tv_content.setText(Html.fromHtml(comtent, null, new UlTagHandler()));
				}
			}
		}
	}
	/**
	 * Scans the keys linearly with name.equals, so a null name throws while a null key just fails
	 * to match.
	 */
	public boolean hasName(String name, Map<String, String> map) {
		Iterator<String> keys = map.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			if (name.equals(key))
				return true;
		}
		return false;
	}
	
	/**
	 * XmlPull解析，返回help节点的内容
	 */
	public String XmlPull(InputStream is) {
		InputStream mInputStream = is;
		String helpsString = null;

		XmlPullParser xp = Xml.newPullParser();

		try {

			xp.setInput(mInputStream, "UTF-8");

			int type = xp.getEventType();

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {

				case XmlPullParser.START_TAG:
					if ("help".equals(xp.getName())) {
						// nextText consumes the text and the end tag; with several help elements,
						// the last one wins.
						helpsString = xp.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("Table2".equals(xp.getName())) {
					}
					break;

				}

				type = xp.next();

			}

		} catch (Exception e) {

			// Errors are only printed; any help text found before them is returned.
			e.printStackTrace();

		}
		return helpsString;

	}
}
