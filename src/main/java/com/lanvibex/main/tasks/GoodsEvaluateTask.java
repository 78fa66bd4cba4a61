/*
 * Posts a user's review of an item and, on success, opens the list of all reviews for it.
 * doInBackground reads the stored unionid and token from preferences and sends them with the item
 * id and encoded comment through RestClient.vRRated. It parses the reply with SaxService into
 * Table1 rows and keeps the Return value. onPostExecute closes the dialog and treats only "1" as
 * success. code starts as the string "null", so an empty or missing reply falls into the failure
 * branch.
 */
package com.lanvibex.main.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.order.details.AllEvaluateActivity;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class GoodsEvaluateTask extends AsyncTask<String, Void, String> {

	private String vID;
	private String vName;
	private Activity activity;
	private String comment;
	private ProgressDialog pd;
	private InputStream is;
	private List<HashMap<String, String>> list;
	private String code= "null";
	String unionid;
	String token;

	public GoodsEvaluateTask(Activity activity, String vID,
			String comment, ProgressDialog pd) {
		this.activity = activity;
		this.vID = vID;

		this.comment = comment;
		this.pd = pd;

	}

	@Override
	protected void onPreExecute() {
		
		pd = new ProgressDialog(activity, R.style.PDTheme);
		pd.setTitle("正在获取数据...");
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
		
		// These are the values LoginTask saves after a successful login. Both are empty strings if
		// nothing was saved.
		unionid = PrefUtils.getString(activity, "unionid", "");
		token = PrefUtils.getString(activity, "token", "");
		String mPath;
		
		// vID, unionid and token are concatenated unencoded. Only the comment passes through
		// URLEncoder, using the default charset.
		mPath = "http://www.sample.example/GetDataApp.aspx?VRRated=1&vID="+vID+"&comment="+URLEncoder.encode(comment)+
				"&unionid="+unionid+"&token="+token;
		RestClient restClient = new RestClient();
		// 日志中不输出unionid和token
		Log.v("mytag", "urlString------" + mPath.substring(0, mPath.indexOf("&unionid=")));
		restClient.vRRated(mPath);
		
		System.out.println("result---" + RestClient.result);

		// Unlike the other tasks, the reply is parsed here on the background thread, and only the
		// status string reaches onPostExecute.
		if (RestClient.result != null) {
			is = new ByteArrayInputStream(RestClient.result.getBytes());
		    list = SaxService.readXML(is,"Table1");
			// When several rows come back, the last row's Return wins, and a row without Return
			// sets code to null.
			for (HashMap<String, String> map : list) {
				System.out.println(map.toString());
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
		
			
			if ("1".equals(result)) {// 成功
				Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(activity, AllEvaluateActivity.class);
				// Passes the item id as the pid extra to the review list screen before this screen
				// closes.
				intent.putExtra("pid", vID);
				activity.startActivity(intent);
				activity.finish();
				
			} else {
				Toast.makeText(activity,
						"发表失败,需要购买才能评论！", Toast.LENGTH_SHORT).show();
				
			}
	
		
	}
}
