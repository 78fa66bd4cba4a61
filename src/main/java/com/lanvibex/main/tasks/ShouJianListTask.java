/*
 * Loads the user's address list for the address-choice screen and refreshes its list view.
 * doInBackground sends the stored unionid and token, parses the Table2 rows into maps and reports
 * "Empty" or "noEmpty". onPostExecute converts the rows with VRShouJianXmlSax into mTableList,
 * which the adapter shares, then ends the pull-to-refresh and notifies the adapter.
 */
package com.lanvibex.main.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanvibex.main.order.details.ChoiceAddressActivity;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.sax.listclass.VRShouJianXmlSax;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.vrbean.VRShouJianBean;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收货列表
 *
 */
public class ShouJianListTask extends AsyncTask<String, Void, String>{
	private Context context;
	private ArrayList<VRShouJianBean> mTableList;
	private ChoiceAddressActivity.ChoiceAddressAdapter choiceAddressAdapter;
	private VRShouJianXmlSax vRShouJianXmlSax;
	private List<HashMap<String, String>> list;
	private InputStream is;
	private RefreshListView lvList;
	
	public ShouJianListTask(Context context, RefreshListView lvList, ChoiceAddressActivity.ChoiceAddressAdapter choiceAddressAdapter, ArrayList<VRShouJianBean> mTableList, List<HashMap<String, String>> list) {
		this.context=context;
		this.lvList=lvList;
		this.choiceAddressAdapter=choiceAddressAdapter;
		this.mTableList=mTableList;
		this.list=list;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... url) {
		// Missing preferences default to empty strings, so the request is still sent with empty
		// values.
		String unionid=PrefUtils.getString(context, "unionid", "");
		String token=PrefUtils.getString(context, "token", "");
		String urlString ="http://www.media-portal.example/GetDataApp.aspx?VRGetShouJianList=1&unionid="+unionid+"&token="+token;

		RestClient restClient=new RestClient();
		restClient.vRGetShouJianList(urlString);
		Log.v("mytag", "result---"+RestClient.result);
		if(RestClient.result!=null){
			is = new ByteArrayInputStream(RestClient.result.getBytes());
			// Reassigns the field, so the list passed to the constructor is no longer the one read
			// in onPostExecute.
			list = SaxService.readXML(is, "Table2");
			for (HashMap<String, String> map : list) {
				System.out.println(map.toString());
			}
			return "noEmpty";
		}else{
			return "Empty";
		}
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// On "Empty", or when no rows were parsed, mTableList keeps its old contents.
		if(result.equals("Empty")){
			Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
		}else if(!list.isEmpty()){
			// the adapter's own list changes, on the main thread, before notifyDataSetChanged
			vRShouJianXmlSax=new VRShouJianXmlSax();
			mTableList.clear();
			mTableList.addAll(vRShouJianXmlSax.shouJianXmlSax(list));
		}
		// Runs on every outcome, so the refresh header always closes even when the request failed
		// or returned no rows.
		lvList.onRefreshComplete(true);
		choiceAddressAdapter.notifyDataSetChanged();
	}

}
