/*
 * Shows a parcel's carrier and tracking number from intent extras, then fills a list with its
 * tracking events from the server. WuLiuTask builds the request from the out_trade_no extra plus
 * the unionid and token stored in preferences. Each Table2 element of the reply becomes one row
 * with time and context on two lines. The adapter starts empty and only grows.
 */
package com.lanvibex.main.order.details;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看物流：快递公司、单号和物流进度
 */
public class LookWuliuInfoActivity extends Activity {

	/**
	 * Backed by a mutable ArrayList so add() works; an adapter built over a fixed array would
	 * throw on add.
	 */
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuliu);
		((TextView) findViewById(R.id.tv_name)).setText("快递公司：" + getIntent().getStringExtra("wuliuname"));
		((TextView) findViewById(R.id.tv_number)).setText("快递单号：" + getIntent().getStringExtra("wuliubianhao"));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
		findViewById(R.id.rl_backimg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		new WuLiuTask().execute();
	}

	class WuLiuTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String urlString = "http://www.shop.example/GetDataApp.aspx?getWuLiuInfo=1&out_trade_no="
					+ getIntent().getStringExtra("out_trade_no")
					+ "&unionid=" + PrefUtils.getString(LookWuliuInfoActivity.this, "unionid", "")
					+ "&token=" + PrefUtils.getString(LookWuliuInfoActivity.this, "token", "");
			new RestClient().getWuLiuInfo(urlString);
			// RestClient leaves the response in its static result field, read here on the same
			// background thread.
			return RestClient.result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a null response is reported; an empty or unparsable reply just leaves the list
			// empty.
			if (result == null) {
				Toast.makeText(LookWuliuInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				return;
			}
			for (HashMap<String, String> map : SaxService.readXML(new ByteArrayInputStream(result.getBytes()), "Table2")) {
				// A record missing the time or context child shows the text null in its place.
				adapter.add(map.get("time") + "\n" + map.get("context"));
			}
		}
	}
}
