/*
 * Reports one play of a video to the server in the background, sending the video id together with
 * the stored unionid and token as query parameters. Only whether any response arrived is checked,
 * and a toast is shown when none did.
 */
package com.lanvibex.main.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.webclient.RestClient;

import java.io.InputStream;

public class VRSetPlayNumTask extends AsyncTask<String, Void, String> {

	private Context context;
	private String vID;
	private InputStream is;

	public VRSetPlayNumTask(Context context, String vID) {
		this.context = context;
		this.vID = vID;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		// Missing preferences default to empty strings, so the request is still sent, with blank
		// credentials, for a user who has not logged in.
		String unionid = PrefUtils.getString(context, "unionid", "");
		String token = PrefUtils.getString(context, "token", "");
		String mPath = "http://www.media-portal.example/GetDataApp.aspx?VRSetPlayNum=1&vID="+vID+"&unionid="
				+ unionid + "&token=" + token;
		RestClient client = new RestClient();
		client.vRSetPlayNum(mPath);
		System.out.println("vRSetPlayNum----------" + client.result);
		// The response body is never inspected; any non-null reply counts as success.
		if (client.result != null) {
			result = "noEmpty";
		} else {
			result = "Empty";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result.equals("Empty")) {

			Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show(); 
			
		}
	}

}
