/*
 * Lets the user write a text review of one bought product and send it to the server. onCreate
 * reads the credentials from preferences and the product id, image path, description and price
 * from the launching Intent, then shows these details. Tapping save reads the comment and, if it
 * is not empty, runs GoodsEvaluateTask. That task sends the product id, the URL-encoded comment
 * and the credentials, takes the Return value from the Table1 reply and closes the screen on "1".
 */
package com.lanvibex.main.order.details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.PriceFormat;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class GoodsEvaluateActivity extends Activity {

	private ProgressDialog pd;
	private String unionid;
	private String token;
	private List<HashMap<String, String>> list;
	private RelativeLayout rl_backimg;
	private ImageView imgGoods;
	private TextView tvName;
	private TextView tvPrice;
	private MyBitmapUtils myBitUtils;
	
	/**
	 * Filled from the Intent extras; each one is null if the caller did not supply that extra.
	 */
	public String pid, img1, mybody, total_fee;
	private EditText etComment;
	private TextView tvSave;
	/**
	 * Captured on the main thread when save is tapped; the background task reads this field rather
	 * than the EditText.
	 */
	private String comment;

	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_details);
		// Must run before initView, which needs myBitUtils and the extras to fill the views.
		iniData();
		initView();

	}

	public void iniData() {
		unionid = PrefUtils.getString(GoodsEvaluateActivity.this, "unionid", "");
		token = PrefUtils.getString(GoodsEvaluateActivity.this, "token", "");
		pid = getIntent().getStringExtra("pid");
		img1 = getIntent().getStringExtra("img1");
		mybody = getIntent().getStringExtra("mybody");
		total_fee = getIntent().getStringExtra("total_fee");
		myBitUtils = new MyBitmapUtils();
	}

	public void initView() {

		rl_backimg = (RelativeLayout) findViewById(R.id.rl_backimg);
		tvSave = (TextView) findViewById(R.id.tv_save);
		
		imgGoods = (ImageView) findViewById(R.id.img_goods);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		etComment = (EditText) findViewById(R.id.et_comment);
		
		// The image path from the Intent is a relative path, appended to the server's base
		// address.
		myBitUtils.display(imgGoods,
				"http://www.shop-app.example/" + img1);
		
		tvName.setText(mybody);
		// The price text is passed through PriceFormat.strToDouble and shown after a yuan sign.
		tvPrice.setText("￥" + PriceFormat.strToDouble(total_fee));
		
		tvSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				comment = etComment.getText().toString();
				// An empty comment sends nothing and the tap does nothing; TextUtils.isEmpty is
				// true for both null and "".
				if (comment == null && pid == null || TextUtils.isEmpty(comment)) {
					return;
				}
				new GoodsEvaluateTask().execute();
			}
		});

		rl_backimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	// ==============================评论商品数据===========================================

	class GoodsEvaluateTask extends AsyncTask<String, Void, String> {

		private InputStream is;
		private String code = "null";

		public GoodsEvaluateTask() {
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(GoodsEvaluateActivity.this, R.style.PDTheme);
			pd.setTitle("正在获取数据...");
			pd.setMessage("请稍候.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
			int divierId = pd
					.getContext()
					.getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = pd.findViewById(divierId);
			divider.setBackgroundColor(getResources()
					.getColor(R.color.theme));
		}

		@Override
		protected String doInBackground(String... url) {
			// The comment is URL-encoded so spaces, ampersands and Chinese text reach the server
			// as one query value.
			String urlString = "http://www.shop-app.example/GetDataApp.aspx?" + "VRRated=1&vID=" + pid
					+ "&comment=" + URLEncoder.encode(comment) + "&unionid="
					+ unionid + "&token=" + token;
			RestClient restClient = new RestClient();
			// 日志中不输出token
			Log.v("mytag", "urlString------" + urlString.substring(0, urlString.indexOf("&token=")));
			// The reply is left in the static RestClient.result; null means no reply, and code
			// then stays "null".
			restClient.vRRated(urlString);
			System.out.println("result---" + RestClient.result);
			if (RestClient.result != null) {
				is = new ByteArrayInputStream(RestClient.result.getBytes());
				list = SaxService.readXML(is, "Table1");
				for (HashMap<String, String> map : list) {
					System.out.println(map.toString());
					// The last Table1 row's Return decides the result.
					code = map.get("Return");
				}
			}
			return code;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null || !pd.isShowing()) {
				pd.dismiss();
			}
			// Only "1" counts as success and closes the screen; on failure the typed comment stays
			// so the user can try again.
			if (result.equals("1")) {
				Toast.makeText(GoodsEvaluateActivity.this, "发表成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				Toast.makeText(GoodsEvaluateActivity.this, "发表失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
