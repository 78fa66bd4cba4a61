/*
 * Refreshes the cached list of video class types and then fetches each type's list. doInBackground
 * parses the Table2 rows into VRGetVideoClassTable objects, replaces the stored classes in the
 * database and calls getNetData. getNetData checks connectivity and starts one VRGetListTask per
 * class type from this background thread, giving 精选 its own request.
 */
package com.lanvibex.main.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lanvibex.main.db.DatabaseImp;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.sax.listclass.VRVideoClassXmlSax;
import com.lanvibex.main.utils.ConnectionDetector;
import com.lanvibex.main.vrbean.VRGetVideoClassTable;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VRGetVideoClassTasks extends AsyncTask<String, Void, String> {
	private ArrayList<VRGetVideoClassTable> mTableList;
	private Context context;
	private VRVideoClassXmlSax vrVideoClassXmlSax;
	private List<HashMap<String, String>> list;
	private InputStream is;
	private String path;

	public VRGetVideoClassTasks(Context context, String path) {
		this.context = context;
		this.path = path;

	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... url) {
		RestClient restClient = new RestClient();
		restClient.vRGetVideoClass(context,path);
		if (RestClient.result != null) {
			is = new ByteArrayInputStream(RestClient.result.getBytes());
			list = SaxService.readXML(is, "Table2");
			if (!list.isEmpty()) {
				vrVideoClassXmlSax = new VRVideoClassXmlSax();
				mTableList = vrVideoClassXmlSax.classXmlSax(list);
				DatabaseImp db = new DatabaseImp(context);
				db.open();
				// clearRecord runs before save_VideoClass; when the response has no rows neither
				// runs, so existing records are kept.
				db.clearRecord();
				db.save_VideoClass(mTableList);
				db.close();

				getNetData(mTableList);
			}
			// Returned for an empty row list too, so only a null response leads to the toast.
			return "noEmpty";
		} else {
			return "Empty";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result.equals("Empty")) {
			Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从网络获取数据
	 * 
	 * @param mTableList
	 */
	public void getNetData(ArrayList<VRGetVideoClassTable> mTableList) {
		ConnectionDetector cd = new ConnectionDetector(context);
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {
			// getNetData runs in doInBackground: the toast is shown on the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			for (VRGetVideoClassTable vrGetVideoClass : mTableList) {
				String classtype = vrGetVideoClass.getClasstype();
				// A class type equal to the literal string "null" is skipped.
				if (!classtype.equals("null")) {
					// 精选 uses a separate request path with no class type parameter, while every
					// other type is URL-encoded into the query; both start at page 0.
					if(classtype.equals("精选")){
						Log.v("mytag", "-------------"+classtype);
						String urlList = "http://www.media-portal.example/GetDataTwo.aspx?VRLoveVidApp=1&iPage=0";
						// Each VRGetListTask caches its own list, and the 精选 one also moves the
						// app to the next screen.
						new VRGetListTask(context, urlList, classtype).execute();
					}else{
						String urlList = "http://www.media-portal.example/GetDataTwo.aspx?VRGetList=1&activeopenid=&classtype="
								+ URLEncoder.encode(classtype) + "&iPage=0";
						new VRGetListTask(context, urlList, classtype).execute();
					}
				}
			}

		}
	}
}
