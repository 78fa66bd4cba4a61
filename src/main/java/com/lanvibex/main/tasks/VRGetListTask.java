/*
 * Fetches one class type's video list, caches it and, for the 精选 type, moves on from the current
 * screen. doInBackground parses the Table2 rows, converts them with VRGetTableXmlSax, saves them
 * through DatabaseImp and starts loading each row's image. It then schedules a one-shot Timer
 * that, for 精选, opens GuideActivity if the guide flag is unset or MainActivity otherwise, and
 * finishes the calling activity. onPostExecute only reports a null response.
 */
package com.lanvibex.main.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanvibex.main.GuideActivity;
import com.lanvibex.main.MainActivity;
import com.lanvibex.main.db.DatabaseImp;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.sax.listclass.VRGetTableXmlSax;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VRGetListTask extends AsyncTask<String, Void, String> {
	private ArrayList<VRGetTable> mTableList;
	private Context context;
	private VRGetTableXmlSax vrGetTableXmlSax;
	private List<HashMap<String, String>> list;
	private InputStream is;
	private MyBitmapUtils myBitmap;
	private String path;
	private String classtype;

	public VRGetListTask(Context context, String path, String classtype) {
		this.context = context;
		this.path = path;
		this.classtype = classtype;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... url) {
		RestClient restClient = new RestClient();
		restClient.vRGetList(context, path, classtype);
		// Reads the shared static result left after vRGetList rather than a return value.
		if (RestClient.result != null) {
			is = new ByteArrayInputStream(RestClient.result.getBytes());
			list = SaxService.readXML(is, "Table2");
			for (HashMap<String, String> map : list) {
				System.out.println(map.toString());
			}
			if (!list.isEmpty()) {
				vrGetTableXmlSax = new VRGetTableXmlSax();
				mTableList = vrGetTableXmlSax.classXmlSax(list, classtype);
				DatabaseImp db = new DatabaseImp(context);
				db.open();
				db.save_VRGetList(mTableList);
				db.close();

				myBitmap = new MyBitmapUtils();
				for (VRGetTable vRGetTable : mTableList) {
					myBitmap.loadBitmap(vRGetTable.getImgaddr(), false);
				}

				// The timer thread runs the task once after 100 ms; for any type other than 精选 it
				// only cancels itself.
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						Log.v("mytag", "---" + classtype);
						if (classtype.equals("精选")) {
							// Defaults to false, so a first run with no stored flag shows the
							// guide.
							boolean userGuide = PrefUtils.getBoolean(context, "is_user_guide_showed", false);

							if (!userGuide) {
								((Activity) context).startActivity(new Intent(context, GuideActivity.class));
							} else {
								Intent intent_start = new Intent(context, MainActivity.class);
								context.startActivity(intent_start);
							}
							((Activity) context).finish();
						}
						// the timer's thread ends with its one task
						timer.cancel();
					}
				};
				timer.schedule(task, 100);
			}
			// Returned even when no rows were parsed, so only a null response shows the toast.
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
}
