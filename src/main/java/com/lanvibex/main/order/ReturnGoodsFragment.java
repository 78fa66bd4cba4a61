/*
 * Fetches a fixed status of the signed-in user's orders and shows them in a pull-to-refresh list
 * with an image, name, price and start time per row. The first fetch starts from onCreateView
 * through initData; pull-down resets mPage to 0 and replaces the rows, and load-more requests the
 * current mPage and appends. Each fetch is an AlreadyPayTask that downloads in the background and,
 * on the main thread, parses the XML into beans and merges them into mMoreGetOrderList, which the
 * adapter counts and binds.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvibex.main.R;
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

public class ReturnGoodsFragment extends Fragment {

	private RefreshListView lvList;
	private AlreadyPayAdapter alreadyPayAdapter;
	private ArrayList<VRGetOrderBean> vRGetOrderList;
	private MyBitmapUtils utils;
	/**
	 * Source of every row; the adapter reads nothing else.
	 */
	private ArrayList<VRGetOrderBean> mMoreGetOrderList;// 更新加载更多数据
	private boolean isUpDown;// 下拉刷新，上拉加载更多的判断标识
	/**
	 * Next page to request; after a successful refresh it is 1, and each successful load-more adds
	 * one.
	 */
	private int mPage = 0;
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_order_details, null);
		lvList = (RefreshListView) v.findViewById(R.id.lv_list);
		// The adapter is assigned after this call, which is fine because the task uses it only
		// from onPostExecute on the main thread.
		initData();
		// 设置适配器
		alreadyPayAdapter = new AlreadyPayAdapter();
		lvList.setAdapter(alreadyPayAdapter);
		// 设置下拉刷新的监听
		lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				/* 第一页，初始化第一页的页面 */
				System.out.println("onRefresh");
				isUpDown = false;
				// Zero makes the task fetch the first page and, with isUpDown false, replace the
				// rows.
				mPage = 0;
				getDataFromServer();
			}

			// 上拉加载更多的回调
			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				// Appends results without changing mPage first, so the page after the last loaded
				// one is requested.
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

		return v;
	}

	public void initData() {
		utils = new MyBitmapUtils();
		// 得到服务器的数据
		getDataFromServer();
		vRGetOrderList = new ArrayList<VRGetOrderBean>();
		mMoreGetOrderList = new ArrayList<VRGetOrderBean>();
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
			}
		};
	}

	public void getDataFromServer() {

		String unionid = PrefUtils.getString(getContext(), "unionid", "");// 用户id
		String token = PrefUtils.getString(getContext(), "token", "");// 用户token
		// 查询订单的地址
		String path = "http://www.shop.example/GetDataApp.aspx?VRGetTApp=1&iStat=3&unionid="
				+ unionid + "&token=" + token + "&iPage=";

		// Each call starts an independent task; path is completed with the page number inside the
		// task.
		new AlreadyPayTask(path).execute();
	}

	class AlreadyPayAdapter extends BaseAdapter {

		public AlreadyPayAdapter() {
		}

		@Override
		public int getCount() {
			// Row count equals the accumulated list size, so position is always a valid index in
			// getView.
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
			// The holder is built once per inflated row and reused through the tag.
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.list_goodsorder, null);
				holder = new ViewHolder();
				holder.imgEquip = (ImageView) convertView
						.findViewById(R.id.img_goods);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.tvSay = (TextView) convertView
						.findViewById(R.id.tv_say);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 获取当前位置
			if (!mMoreGetOrderList.isEmpty()) {
				VRGetOrderBean shopBean = mMoreGetOrderList.get(position);

				Log.v("mytag", "-----Img1------" + shopBean.getImg1());
				utils.display(holder.imgEquip, "http://www.shop.example/"
						+ shopBean.getImg1());
				holder.tvName.setText(shopBean.getMybody());
				holder.tvPrice
						.setText("￥ "
								+ PriceFormat
										.strToDouble(shopBean.getTotal_fee()));
				// The raw start time is shown without trimming or reformatting.
				holder.tvSay.setText(shopBean.getTime_start());
			}
			return convertView;
		}

	}

	class AlreadyPayTask extends AsyncTask<String, Void, String> {
		private InputStream is;
		private int page = 0;
		private String path;
		private ArrayList<VRGetOrderBean> mMoreTableList;

		public AlreadyPayTask(String path) {
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... url) {

			String unionid = PrefUtils.getString(getContext(),
					"unionid", "");// 用户id
			String token = PrefUtils.getString(getContext(), "token",
					"");// 用户token

			RestClient restClient = new RestClient();

			// 判断是否更新数据的
			if (mPage == 0) {
				Log.e("mytag: ", "iPage--" + mPage);
				// The page number is appended to the URL prefix at run time.
				restClient.vRGetTApp(path + mPage);
			} else {
				Log.e("mytag: ", "iPage--" + mPage);
				restClient.vRGetTApp(path + mPage);
			}

			// The body comes from the static RestClient.result filled during vRGetTApp.
			return RestClient.result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("mytag: ", "result--" + result);
			// 如果服务器返回为空则只收起列表
			if (result != null) {
				// 转化为字节数组输入流
				is = new ByteArrayInputStream(result.getBytes());
				VRGetOrderBeanXml vrGetOrderBeanXml = new VRGetOrderBeanXml();
				// 取得集合
				vRGetOrderList = vrGetOrderBeanXml.XmlPull(is);
				Log.e("mytag: ", "--isEmpty--" + vRGetOrderList.isEmpty());
				// 得到的数据不为空
				if (!vRGetOrderList.isEmpty()) {

					// 更新数据后收起listview的字眼
					lvList.onRefreshComplete(true);
					if (!isUpDown) {
						mMoreGetOrderList.clear();// 完成后清除数据
						mMoreGetOrderList.addAll(vRGetOrderList);// 新的数据
						mPage = 1;
					} else {
						mMoreGetOrderList.addAll(vRGetOrderList);// 上拉刷新，累加在后面
						mPage++;// 页码自增
					}

					mHandler.sendEmptyMessage(0);
				} else if (!isUpDown) {
					mMoreGetOrderList.clear();
				}
				alreadyPayAdapter.notifyDataSetChanged();
			}
			// Called even for a null response so the refresh indicator always closes.
			lvList.onRefreshComplete(true);
		}
	}

	/**
	 * Caches the four views bound in getView.
	 */
	static class ViewHolder {
		public ImageView imgEquip;
		public TextView tvName;
		public TextView tvSay;
		public TextView tvPrice;
	}
}
