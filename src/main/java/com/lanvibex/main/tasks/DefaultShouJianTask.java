/*
 * Fetches the user's addresses and caches the one marked as default. doInBackground requests them
 * with unionid and token, parses the rows tagged "Table2" through SaxService.readXML and converts
 * them with VRShouJianXmlSax. It writes the tel, diqu and xiangxi preferences for each row whose
 * sel is "1". It returns "Empty" only when RestClient.result is null, and onPostExecute turns that
 * into a toast.
 */
package com.lanvibex.main.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.sax.listclass.VRGetTableXmlSax;
import com.lanvibex.main.sax.listclass.VRShouJianXmlSax;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.vrbean.VRShouJianBean;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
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
		// A null reply skips parsing entirely and leaves the stored address untouched.
		if (result == null) {
			return "Empty";
		}
		// 默认地址和ChoiceAddressActivity一样保存到tel、diqu、xiangxi
		List<HashMap<String, String>> rows = SaxService.readXML(new ByteArrayInputStream(result.getBytes()), "Table2");
		// If several rows have sel "1", each one overwrites the previous, so the last one in reply
		// order is kept. If no row has it, the preferences keep their old values.
		for (VRShouJianBean bean : new VRShouJianXmlSax().shouJianXmlSax(rows)) {
			if (bean.getSel().equals("1")) {
				PrefUtils.setString(context, "tel", bean.getTel());
				PrefUtils.setString(context, "diqu", bean.getDiqu());
				PrefUtils.setString(context, "xiangxi", bean.getXiangxi());
			}
		}
		return "noEmpty";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Any parsed reply, even one with no rows, returns "noEmpty" and shows nothing.
		if(result.equals("Empty")){
			Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	}

}
