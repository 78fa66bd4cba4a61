/*
 * Shows a paged, pull-to-refresh list of the user's orders, fetched as XML using the stored
 * unionid and token and parsed into VRGetOrderBean rows. onCreateView finds the list and calls
 * initData, which starts the first download and creates the lists, and then attaches the adapter
 * and the refresh callbacks. Each AlreadyPayTask fetches one page, and its onPostExecute merges
 * the parsed page into mMoreGetOrderList, the only list the adapter reads. The refresh callbacks
 * and the task share mPage and isUpDown, which decide the requested page and whether the results
 * replace or extend the list.
 */
package com.lanvibex.main.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvibex.main.R;
import com.lanvibex.main.global.GlobalContants;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.PriceFormat;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.vrbean.VRGetOrderBean;
import com.lanvibex.main.vrpullxml.VRGetOrderBeanXml;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class AlreadyPayFragment extends Fragment {
	
	private RefreshListView lvList;
	private MyBitmapUtils utils;
	private AlreadyPayAdapter alreadyPayAdapter;
	private ArrayList<VRGetOrderBean> vRGetOrderList;
	private Handler  mHandler;
	/**
	 * The rows the adapter shows; vRGetOrderList only ever holds the most recently parsed page.
	 */
	private ArrayList<VRGetOrderBean> mMoreGetOrderList;
	/**
	 * Next page to request: reset to 0 on refresh, set to 1 after a non-empty refresh, then raised
	 * by one for each non-empty load-more page.
	 */
	private int mPage=0;
	private boolean isUpDown;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_order_details, null);
		lvList = (RefreshListView) v.findViewById(R.id.lv_list);
		initData();
		
		alreadyPayAdapter = new AlreadyPayAdapter();
		lvList.setAdapter(alreadyPayAdapter);
		lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {  
		
		  @Override   
		  public void onRefresh() {       
			  System.out.println("onRefresh");
			  isUpDown = false;
			  mPage = 0;
			  getDataFromServer();   }  
		  
		  @Override
		  public void onLoadMore() {       
			  System.out.println("onLoadMore");
			  isUpDown = true;  
			  getDataFromServer();   
			  }  
		  
		  });  
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			  
			  @Override    
			  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {       
	  
				  System.out.println("被点击:" +  position);    }  
		  }); 
		
		return v;
	}
	
	public void initData(){
		utils = new MyBitmapUtils();
		// The download starts before the lists below are created; this works because onPostExecute
		// cannot run until the current main-thread call, onCreateView, has finished and the
		// adapter exists.
		getDataFromServer();
		vRGetOrderList = new ArrayList<VRGetOrderBean>();
		mMoreGetOrderList = new ArrayList<VRGetOrderBean>();
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
			}
		};
		
	}
	
	
	public void getDataFromServer(){
		String unionid = PrefUtils.getString(getContext(), "unionid", "");
		String token = PrefUtils.getString(getContext(), "token", "");
		// unionid and token are read from preferences each time this is called; the task appends
		// the page number after iPage=.
		String path = GlobalContants.SERVER_URL + "GetDataApp.aspx?VRGetTApp=1&iStat=0&unionid="+unionid+"&token="+token+"&iPage=";
		AlreadyPayTask mAlreadyPayTask = new AlreadyPayTask(path);
		mAlreadyPayTask.execute();
	}
	
	
	/**
	 * 获取数据的AsyncTask，将获取的字符串转换成流的形式，然后解析
	 *
	 */
	class AlreadyPayTask extends AsyncTask<String, Void, String>{
		
		   private int page=0;
		   private String path;
           private ArrayList<VRGetOrderBean> mMoreTableList;
		   private InputStream is;

		public AlreadyPayTask(String path) {
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... url) {
			String unionid = PrefUtils.getString(getContext(), "unionid", "");
			String token = PrefUtils.getString(getContext(), "token", "");
			RestClient mRestClient = new RestClient();
			if(mPage == 0){
				Log.e("mytag: ", "iPage--"+mPage);
				mRestClient.vRGetTApp(path+mPage);
			}else{
				Log.e("mytag: ", "iPage--"+mPage);
				 mRestClient.vRGetTApp(path+mPage);
			}
			
			
			// The response text is read from the static RestClient.result after vRGetTApp returns.
			String result = RestClient.result;
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("mytag: ", "result--"+result);
			if(result != null){
				is = new ByteArrayInputStream(result.getBytes());
				VRGetOrderBeanXml mVRGetOrderBeanXml = new VRGetOrderBeanXml();
				// vRGetOrderList is replaced by this page alone, while mMoreGetOrderList
				// accumulates the pages across load-more calls.
				vRGetOrderList = mVRGetOrderBeanXml.XmlPull(is);
				Log.e("mytag: ", "--isEmpty--"+vRGetOrderList.isEmpty());
				if(!vRGetOrderList.isEmpty()){
					lvList.onRefreshComplete(true);
					// Example: a refresh fetches iPage=0, replaces the rows and sets mPage to 1; a
					// load-more then fetches iPage=1, appends its rows and sets mPage to 2.
					if(!isUpDown){
						mMoreGetOrderList.clear();
						mMoreGetOrderList.addAll(vRGetOrderList);
						mPage = 1;
					}else{
						mMoreGetOrderList.addAll(vRGetOrderList);
						mPage++;
					}
					mHandler.sendEmptyMessage(0);
				} else if (!isUpDown) {
					mMoreGetOrderList.clear();
				}
				alreadyPayAdapter.notifyDataSetChanged();
			}
			// Called even when the result is null, so the refresh or load-more indicator is always
			// dismissed.
			lvList.onRefreshComplete(true);
		}
		
		
	}
	
	
	class AlreadyPayAdapter extends BaseAdapter{

		public AlreadyPayAdapter() {

		}
		
		@Override
		public int getCount() {
			// The count follows mMoreGetOrderList, so the displayed rows change only after
			// notifyDataSetChanged.
			return mMoreGetOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getContext(),R.layout.list_goodsorder, null);

				holder = new ViewHolder();
				holder.imgEquip = (ImageView) convertView.findViewById(R.id.img_goods);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tvSay = (TextView) convertView.findViewById(R.id.tv_say);
				holder.ll_button = (LinearLayout) convertView.findViewById(R.id.ll_button);
				holder.tv_goodsnum = (TextView) convertView.findViewById(R.id.tv_goodsnum);
				holder.bt_cancel = (Button) convertView.findViewById(R.id.bt_cancel);
				holder.bt_submit = (Button) convertView.findViewById(R.id.bt_submit);
				holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(!mMoreGetOrderList.isEmpty()){
				VRGetOrderBean shopBean = mMoreGetOrderList.get(position);
				Log.v("mytag","-----Img1------"+ shopBean.getImg1());
				utils.display(holder.imgEquip, GlobalContants.SERVER_URL+ shopBean.getImg1());
				holder.tvName.setText(shopBean.getMybody());
				holder.tvPrice.setText("￥ "+ PriceFormat.strToDouble(shopBean.getTotal_fee()));
				// Keeps the first 19 characters of the start time and replaces the T separator
				// with a space, so a value shaped like YYYY-MM-DDThh:mm:ss.fff becomes YYYY-MM-DD
				// hh:mm:ss; a string shorter than 19 characters makes substring throw.
				String titleString = shopBean.getTime_start().substring(0, 19).replace("T", " ");
				holder.tvSay.setText(titleString);
				// The same formatted total is shown twice: once as the price and once in the
				// summary line.
				holder.tv_goodsnum.setText(" 合计  "+ PriceFormat.strToDouble(shopBean.getTotal_fee())+"元"); 
				// Every bound row hides the action buttons and shows tv_text, so a recycled row
				// never keeps the visibility it had at another position.
				holder.ll_button.setVisibility(View.GONE);
				holder.tv_text.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		
	}
	
	/**
	 * Holds a row's child views so that recycled rows skip findViewById; the two buttons are
	 * looked up but hidden on every bind.
	 */
	static class ViewHolder {
		public ImageView imgEquip;
		public TextView tvName;
		public TextView tvPrice;
		public TextView tvSay;
		public TextView tv_goodsnum;
		public LinearLayout ll_button;
		public Button bt_cancel;
		public Button bt_submit;
		public TextView tv_text;
	}


}
