/*
 * Uploads a local file as a raw POST body and, on success, saves the returned path to the user
 * profile. onPreExecute shows a progress dialog, then doInBackground streams the file at path to
 * the upload URL with the stored unionid and token and reads Return and Text from each Table1
 * element of the reply. onPostExecute dismisses the dialog and starts ChangeUserInfoTask with the
 * stored WXUserName and the returned path only when Return is 1; any other outcome shows a failure
 * toast.
 */
package com.lanvibex.main.uploadimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.tasks.ChangeUserInfoTask;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 上传头像文件，服务器返回保存路径后用ChangeUserInfoTask保存到用户资料
 */
public class UploadFileTask extends AsyncTask<String, Void, String> {

	private Activity activity;
	private String path;
	private ProgressDialog pd;
	/**
	 * Return value of the last Table1 record; stays the string null when the request fails or the
	 * reply has no records, which counts as failure.
	 */
	private String code = "null";
	/**
	 * Path from the reply's Text element, used only when code is 1.
	 */
	private String headImg;

	public UploadFileTask(Activity activity, String path, ProgressDialog pd) {
		this.activity = activity;
		this.path = path;
		this.pd = pd;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(activity, R.style.PDTheme);
		pd.setTitle("正在上传...");
		pd.setMessage("请稍候.");
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		String urlString = "http://www.app.example/UploadFile.aspx?unionid="
				+ PrefUtils.getString(activity, "unionid", "") + "&token="
				+ PrefUtils.getString(activity, "token", "");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			// The body is the bare file bytes with no multipart wrapping, written in 8 KB chunks.
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream os = conn.getOutputStream();
			InputStream fis = new FileInputStream(path);
			byte[] b = new byte[8192];
			for (int len; (len = fis.read(b)) != -1;) {
				os.write(b, 0, len);
			}
			fis.close();
			os.close();
			// Non-200 replies and any exception leave code at its default, so onPostExecute
			// reports failure.
			if (conn.getResponseCode() == 200) {
				String result = new RestClient().getTextFromStream(conn.getInputStream());
				for (HashMap<String, String> map : SaxService.readXML(new ByteArrayInputStream(result.getBytes()), "Table1")) {
					code = map.get("Return");
					headImg = map.get("Text");
				}
			}
		} catch (Exception e) {
			Log.e("UploadFileTask", e.toString());
		}
		return code;
	}

	@Override
	protected void onPostExecute(String result) {
		if (pd != null) {
			pd.dismiss();
		}
		if ("1".equals(result)) {
			new ChangeUserInfoTask(activity, PrefUtils.getString(activity, "WXUserName", ""), headImg).execute();
		} else {
			Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
		}
	}
}
