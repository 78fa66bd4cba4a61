/*
 * Shows a paged, pull-to-refresh list of shop items fetched as XML from the server, and sends taps
 * to the order, search and item detail screens. onCreateView first runs initData, which creates
 * the item list and image loader and starts the first download, and then initView wires up the
 * list, the adapter and the click handlers. Each download runs in a VRGetEquipTask whose result is
 * parsed on the main thread into mGetShopList, the single list the adapter reads. The refresh
 * callbacks and the task share mPage and isUpDown, which decide which page is requested and
 * whether the parsed page replaces or extends the list.
 */
package com.lanvibex.main.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvibex.main.R;
import com.lanvibex.main.SearchActivity;
import com.lanvibex.main.activity.LoginActivity;
import com.lanvibex.main.activity.MyOrderActivity;
import com.lanvibex.main.global.GlobalContants;
import com.lanvibex.main.order.details.ShopDetailActivity;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.PriceFormat;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.view.RoundRectImageView;
import com.lanvibex.main.vrbean.VRGetShopBean;
import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.vrpullxml.VRGetPXml;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class VREquipFragment extends Fragment {

	private ImageView mOrder;
	private RefreshListView lvList;
	private EquipAdapter mEquipAdapter;
	private MyBitmapUtils utils;
	private ArrayList<VRGetShopBean> mGetShopList;
	/**
	 * Next page index to request: reset to 0 by a refresh and advanced only when a page actually
	 * arrives.
	 */
	private int mPage=0;
	private String path;
	private String unionid;
	private EditText et_input;
	/**
	 * False for a pull-to-refresh, which replaces the list; true for load-more, which appends to
	 * it.
	 */
	private boolean isUpDown;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vrequip, null);
		initData();
		this.initView(view);
		return view;
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	public void initView(View view) {
		mOrder = (ImageView)view.findViewById(R.id.imag_order);
		mOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Read again on every tap so that a login made after the fragment was created is
				// picked up; an empty value opens LoginActivity instead of the order list.
				unionid = PrefUtils.getString(getContext(), "unionid", "");
				if(unionid.equals("")){
					startActivity(new Intent(getContext(), LoginActivity.class));
				}else{
					startActivity(new Intent(getContext(), MyOrderActivity.class));
				}
				
			}
		});
		lvList = (RefreshListView) view.findViewById(R.id.lv_list);
		mEquipAdapter = new EquipAdapter();
		lvList.setAdapter(mEquipAdapter);
		lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				// Resetting to page 0 makes the next task fetch the first page and replace the
				// list with it.
				isUpDown = false;
				mPage = 0;
				getDataFromServer();
			}

			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");

				// mPage is left unchanged, so the request asks for the page after the last one
				// received.
				isUpDown = true;
				getDataFromServer();
			}
		});

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("被点击:" + position);
			}
		});
		
		et_input = (EditText)view.findViewById(R.id.et_input);
		et_input.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), SearchActivity.class);
				intent.putExtra("selClass", 2);
				startActivity(intent);
			}
		});
		
		
	}

	public void initData() {

		unionid = PrefUtils.getString(getContext(), "unionid", "");
		utils = new MyBitmapUtils();
		mGetShopList = new ArrayList<VRGetShopBean>();
		// initData runs before initView, so the task starts before lvList and the adapter exist;
		// its onPostExecute runs on the main thread only after onCreateView has returned, and by
		// then both are set.
		getDataFromServer();
	}

	public void getDataFromServer() {
		// The task appends the page number when it sends the request, so this URL must end with
		// iPage=.
		String urlList = GlobalContants.SERVER_URL + "GetDataTwo.aspx?VRGetP=1&iPage=";
		VRGetEquipTask mVRGetEquipTask = new VRGetEquipTask(urlList);
		mVRGetEquipTask.execute();

	}

	/**
	 * 获取数据的AsyncTask，将获取的字符串转换成流的形式，然后解析
	 *
	 */
	class VRGetEquipTask extends AsyncTask<String, Void, String> {

		private String path;
		private ArrayList<VRGetTable> mMoreTableList;
		private InputStream is;

		public VRGetEquipTask(String path) {
			this.path = path;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... url) {

			RestClient restClient = new RestClient();
			// mPage is read when the background work runs, not when the task is created; the
			// response text is then taken from the static RestClient.result after vRGetP returns.
			restClient.vRGetP(path + mPage);
			String result = RestClient.result;
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result leaves the list, the adapter and the refresh indicator untouched.
			if (result != null) {
				is = new ByteArrayInputStream(result.getBytes());
				
				VRGetPXml mVRGetPXml = new VRGetPXml();
				ArrayList<VRGetShopBean> mMoreGetShopList = new ArrayList<VRGetShopBean>();
				mMoreGetShopList =	mVRGetPXml.XmlPull(is);
				// The parsed page is appended first; for a refresh, the branch below then clears
				// the list and re-adds the page so that only the new page remains.
				mGetShopList.addAll(mMoreGetShopList);
				Log.v("mytag", "----mGetShopList----" + mGetShopList.isEmpty());
				Log.v("mytag", "----mPage----" + mPage);
				if(!mGetShopList.isEmpty()){
					
					lvList.onRefreshComplete(true);
					// Example: a refresh fetches iPage=0 and sets mPage to 1; a following
					// load-more fetches iPage=1, keeps the appended rows and moves mPage to 2. An
					// empty load-more page leaves mPage unchanged, so the same page is requested
					// again next time.
					if(!isUpDown){
						mGetShopList.clear();
						mGetShopList.addAll(mMoreGetShopList);
						mPage = 1;
					}else if(!mMoreGetShopList.isEmpty()){
						// the new page was already appended above
						mPage++;
					}
					
				}
				
				mEquipAdapter.notifyDataSetChanged();
				lvList.onRefreshComplete(true);
			}
		}
	}

	class EquipAdapter extends BaseAdapter {

		public EquipAdapter() {

		}

		@Override
		public int getCount() {
			// The count is the size of mGetShopList, and 0 when the list is empty.
			return mGetShopList.isEmpty() ? 0 : mGetShopList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled: a row is inflated and its child views are looked up only once,
			// and afterwards the ViewHolder stored as the row's tag is reused.
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.list_equip, null);

				holder = new ViewHolder();
				holder.rlListItem = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
				holder.imgEquip = (RoundRectImageView) convertView
						.findViewById(R.id.img_equip);

				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvSay = (TextView) convertView.findViewById(R.id.tv_say);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_price);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(!mGetShopList.isEmpty()){
				
				VRGetShopBean shopBean = mGetShopList.get(position);
				// The bean's image path is relative and is appended to SERVER_URL.
				utils.display(holder.imgEquip, GlobalContants.SERVER_URL
								+ shopBean.getImg1(), true);
				holder.tvName.setText(shopBean.getName());
				// The description is rendered from HTML markup rather than shown as plain text.
				holder.tvSay.setText(Html.fromHtml(shopBean.getSay()));
				holder.tvPrice.setText("￥ "
						+ PriceFormat.strToDouble(shopBean
								.getJiage()));
				
			}
			// The listener is set on every bind, not only when the row is inflated, because a
			// recycled row now stands for a different position.
			holder.rlListItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Items without a pid do not open the detail screen.
					if(mGetShopList.get(position).getPid()==null){
						return;
					}
					Intent intent = new Intent();
					intent.setClass(getContext(), ShopDetailActivity.class);
					Log.v("mytag",
							"----pid----"
									+ mGetShopList.get(position).getPid());
					intent.putExtra("pid",
							mGetShopList.get(position).getPid());
					startActivity(intent);
					
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds a row's child views so that getView avoids repeating findViewById on recycled rows.
	 */
	static class ViewHolder {
		public RoundRectImageView imgEquip;
		public TextView tvName;
		public TextView tvSay;
		public TextView tvPrice;
		public RelativeLayout rlListItem;
	}


}
