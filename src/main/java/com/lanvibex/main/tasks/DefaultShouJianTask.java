package com.lanvibex.main.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvibex.main.sax.listclass.VRGetTableXmlSax;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.webclient.RestClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefaultShouJianTask extends AsyncTask<String, Void, String> {

	@SuppressWarnings("unused")
	private InputStream is;
	private Context context;
	private String unionid;
	private String token;
	private MyBitmapUtils myBitmap;

	private ArrayList<VRGetTable> mTableList;
	private List<HashMap<String, String>> list;
	private VRGetTableXmlSax vrGetTableXmlSax;
	
	public DefaultShouJianTask(Context context,String unionid,String token) {
		super();
		this.context = context;
		this.unionid = unionid;
		this.token = token;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... url) {
		
		RestClient restClient = new RestClient();
		String urlString = "http://www.app.example/GetDataApp.aspx?VRGetDefaultShouJian=1&unionid="+unionid+
				"&token="+token;
		restClient.vRGetDefaultShouJian(urlString);
		System.out.println("DefaultShouJian----------"+RestClient.result);
		String result = RestClient.result;
		
		return "Empty";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if(result.equals("Empty")){
			Toast.makeText(context, "网络连接错误", 0).show();
		}
	}

}
