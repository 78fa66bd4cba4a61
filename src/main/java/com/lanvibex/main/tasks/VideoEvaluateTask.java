/*
 * Posts a user's comment on a video to the server and reads a Return code from the Table1 rows of
 * the XML reply. A progress dialog is shown on the main thread while the request runs and is
 * dismissed afterward. A code of "1" reopens PlayVideoActivity for the same video and finishes the
 * current activity; any other code, including no reply, shows a failure toast.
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
import com.lanvibex.main.activity.PlayVideoActivity;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class VideoEvaluateTask extends AsyncTask<String, Void, String> {

	/**
	 * The literal string "null" is returned when no response arrives, which onPostExecute treats
	 * as failure because it is not "1".
	 */
	private String code = "null";
	private String vID;
	private List<HashMap<String, String>> list;
	private String comment;
	private ProgressDialog pd;
	private InputStream is;
	private Activity activity;
	private String vName;
	String unionid;
	String token;

	public VideoEvaluateTask(Activity activity, String vID, String comment,
			ProgressDialog pd) {
		this.activity = activity;
		this.vID = vID;
		this.comment = comment;
		this.pd = pd;
	}

	@Override
	protected void onPreExecute() {
		// A new dialog replaces the one passed to the constructor, so the caller's dialog is never
		// shown or dismissed by this task.
		pd = new ProgressDialog(activity, R.style.PDTheme);
		pd.setTitle("正在获取数据...");
		pd.setMessage("请稍候.");
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();
		// Looks up the platform's title divider by resource name and tints it with the app theme
		// colour.
		int dividerId = pd.getContext().getResources()
				.getIdentifier("android:id/titleDivider", null, null);
		View divider = pd.findViewById(dividerId);
		divider.setBackgroundColor(activity.getResources().getColor(
				R.color.theme));
	}

	@Override
	protected String doInBackground(String... params) {

		unionid = PrefUtils.getString(activity, "unionid", "");
		token = PrefUtils.getString(activity, "token", "");
		// Only the comment is URL-encoded, with the one-argument encoder and the platform default
		// charset; vID, unionid and token are appended as they are.
		String mPath = "http://www.media-portal.example/GetDataApp.aspx?VRRated=1&vID=" + vID + "&comment="
				+ URLEncoder.encode(comment) + "&unionid=" + unionid
				+ "&token=" + token;
		RestClient client = new RestClient();
		// the token is left out of the log
		Log.v("mytag", "urlString------" + mPath.substring(0, mPath.lastIndexOf("&token=")));
		client.vRRated(mPath);
		System.out.println("result---" + client.result);
		if (client.result != null) {
			is = new ByteArrayInputStream(client.result.getBytes());
			list = SaxService.readXML(is, "Table1");
			// The loop keeps overwriting code, so the last row wins: rows with Return "0" then "1"
			// give "1", and a last row without Return gives null.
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
		if ("1".equals(result)) {
			Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity, PlayVideoActivity.class);
			intent.putExtra("vId", vID);
			// Finishing after starting the player means Back does not return to the comment
			// screen.
			activity.startActivity(intent);
			activity.finish();
		} else {
			Toast.makeText(activity, "发表失败", Toast.LENGTH_SHORT).show();
		}
	}

}
