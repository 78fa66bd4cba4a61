/*
 * Shows the reviews of one product in a pull-to-refresh list and lets a logged-in user post a new
 * one. onCreate reads the product id and starts the first page request, then wires the views.
 * getDataFromServer builds a paged URL, and AllEvaluateTask fetches and parses it off the main
 * thread; its onPostExecute either replaces or extends mTableList, which the adapter renders. The
 * fields mPage, isUpDown and list are shared between the refresh callbacks and the task, and
 * isUpDown tells onPostExecute which kind of request has just ended.
 */
package com.lanvibex.main.order.details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.activity.LoginActivity;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.sax.listclass.VREvaluateXmlSax;
import com.lanvibex.main.tasks.GoodsEvaluateTask;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.vrbean.VREvaluateBean;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllEvaluateActivity extends Activity {

	private RelativeLayout mBackimg;
	private RefreshListView lvList;
	private List<HashMap<String, String>> list;
	/**
	 * mTableList is what the adapter shows; mMoreTableList holds the beans parsed from the latest
	 * page before they are merged in.
	 */
	private ArrayList<VREvaluateBean> mTableList, mMoreTableList;
	private VREvaluateXmlSax vREvaluateXmlSax;
	/**
	 * False after a pull-to-refresh, so the list is replaced; true after load-more, so rows are
	 * appended.
	 */
	private boolean isUpDown;
	private AllEvaluateAdapter allEvaluateAdapter;
	/**
	 * Zero-based page index sent as iPage; a refresh puts it back to 0.
	 */
	private int mPage = 0;
	private MyBitmapUtils utils;
	private String unionid;// 用户ID
	private String pid;// 商品id
	private EditText et_input;
	ProgressDialog pd;
	private Button bt_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allevaluate);
		// initData starts the first request before initView creates the list and adapter; this
		// works because onPostExecute is delivered on the main thread, which cannot happen until
		// onCreate has returned.
		initData();
		initView();
	}

	public void initView() {
		mBackimg = (RelativeLayout) findViewById(R.id.rl_backimg);
		lvList = (RefreshListView) findViewById(R.id.lv_list);
		et_input = (EditText) findViewById(R.id.et_input);
		bt_submit = (Button) findViewById(R.id.bt_submit);


		// 反馈
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user ID is read again at click time, so a login made after the screen opened
				// is picked up; an empty string sends the user to LoginActivity instead of
				// posting.
				unionid = PrefUtils.getString(AllEvaluateActivity.this, "unionid", "");// 用户ID
				if (unionid.equals("")) {
					startActivity(new Intent(AllEvaluateActivity.this,
							LoginActivity.class));
				} else {
					String comment = et_input.getText().toString();

					// Only a non-empty comment is sent to GoodsEvaluateTask, together with the
					// product id.
					if (!TextUtils.isEmpty(comment)) {
						new GoodsEvaluateTask(AllEvaluateActivity.this, pid, comment, pd)
								.execute();
					} else {
						Toast.makeText(
								AllEvaluateActivity.this,
								"评论内容不许为空！", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		allEvaluateAdapter = new AllEvaluateAdapter();
		lvList.setAdapter(allEvaluateAdapter);
		lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh clears the append flag and asks for page 0 again; the shown list is
				// replaced only if that page comes back with rows.
				isUpDown = false;
				mPage = 0;
				getDataFromServer();
			}

			@Override
			public void onLoadMore() {
				isUpDown = true;
				// Load-more asks for the next page and appends it. If that page comes back empty,
				// the task steps mPage back when it ends, so the same page is requested next time.
				mPage = mPage + 1;
				getDataFromServer();
			}
		});
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("被点击:" + position);
			}
		});
		/**
		 * 返回
		 */
		mBackimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initData() {
		unionid = PrefUtils.getString(this, "unionid", "");// 用户ID
		pid = getIntent().getStringExtra("pid");// 商品ID
		utils = new MyBitmapUtils();
		mTableList = new ArrayList<VREvaluateBean>();
		mMoreTableList = new ArrayList<VREvaluateBean>();
		getDataFromServer();
	}

	/**
	 * 从服务器获取评论数据
	 */
	public void getDataFromServer() {
		// The product id and page number go straight into the query, e.g. pid "12" and mPage 2
		// give vID=12&iPage=2.
		String urlList = "http://www.shop.example/GetDataApp.aspx?VRGetRated=1&vID="
				+ pid + "&iPage=" + mPage;
		Log.v("mytag", "---urlList" + urlList);
		new AllEvaluateTask(urlList).execute();

	}

	/**
	 * 异步任务访问网络
	 */
	class AllEvaluateTask extends AsyncTask<String, Void, String> {
		private String path;
		private InputStream is;

		public AllEvaluateTask(String path) {
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns "Empty" only when the response is null, which makes onPostExecute show the
		 * failure toast. An empty row list still returns "noEmpty", and onPostExecute merges it.
		 */
		@Override
		protected String doInBackground(String... url) {
			RestClient restClient = new RestClient();
			restClient.vRGetRated(this.path);
			System.out.println("vRGetRated----------" + RestClient.result);// 打印反回结果
			// RestClient.result is a static field read after vRGetRated returns; a null value is
			// the only failure signal checked here.
			if (RestClient.result != null) {
				this.is = new ByteArrayInputStream(
						RestClient.result.getBytes());
				// The response text becomes bytes in the platform default charset and goes to
				// SaxService.readXML with the element name Table2; the maps it returns are stored
				// in the activity field list so onPostExecute can read them.
				list = SaxService.readXML(is, "Table2");

				for (HashMap<String, String> map : list) {
					System.out.println(map.toString());
				}

				return "noEmpty";
			} else {
				return "Empty";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Whatever the result, the method ends by closing the refresh header and notifying the
			// adapter, so a failed request still stops the refresh indicator.
			super.onPostExecute(result);
			// 请求失败提示
			if (result.equals("Empty")) {

				Toast.makeText(AllEvaluateActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// the adapter's list changes on the main thread, before notifyDataSetChanged
				// On refresh, an empty result leaves the current list unchanged.
				if (!isUpDown) {
					if (!list.isEmpty()) {
						vREvaluateXmlSax = new VREvaluateXmlSax();
						mMoreTableList = vREvaluateXmlSax.evaluateXmlSax(list);
						// 首次加载数据
						Log.v("mytag", "---isEmpty" + mMoreTableList.isEmpty());
						// The whole list is replaced and mPage goes back to 0, so the next
						// load-more asks for page 1.
						mTableList.clear();
						mTableList.addAll(mMoreTableList);
						mPage = 0;
					}
				} else {
					if (!list.isEmpty()) {
						vREvaluateXmlSax = new VREvaluateXmlSax();
						mMoreTableList = vREvaluateXmlSax.evaluateXmlSax(list);
						// Rows are appended, e.g. after pages 0 and 1 of ten rows each, mTableList
						// holds twenty beans.
						mTableList.addAll(mMoreTableList);
						Log.v("mytag",
								"---isEmpty" + mMoreTableList.isEmpty());
					} else { // 没有更多数据了
						mPage--;
					}
				}
			}
			// 刷新完成
			lvList.onRefreshComplete(true);
			// 刷新适配器
			allEvaluateAdapter.notifyDataSetChanged();
		}
	}

	// 评论列表适配器
	class AllEvaluateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows mTableList directly, so every change to that list must be followed
			// by notifyDataSetChanged on the main thread.
			return mTableList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Positions double as IDs, since no bean id is used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row is inflated once, its four child views are looked up and cached in a
			// ViewHolder kept as the view's tag, and recycled rows reuse that holder instead of
			// calling findViewById again.
			if (convertView == null) {
				convertView = View.inflate(AllEvaluateActivity.this, R.layout.list_evaluate,
						null);

				holder = new ViewHolder();
				holder.ivImagehead = (ImageView) convertView
						.findViewById(R.id.iv_imagehead);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (!mTableList.isEmpty()) {
				VREvaluateBean vrEvaluateBean = mTableList.get(position);

				// Image values containing "http" are used as full URLs; any other value is treated
				// as relative and prefixed with the site root that getDataFromServer also uses.
				if (vrEvaluateBean.getImg1().contains("http")) {
					utils.display(holder.ivImagehead,
							vrEvaluateBean.getImg1());
				} else {
					utils.display(holder.ivImagehead,
							"http://www.shop.example/"
									+ vrEvaluateBean.getImg1());
				}
				holder.tvName.setText(vrEvaluateBean.getUserName());
				// Keeps the first 19 characters of the timestamp, a "YYYY-MM-DDThh:mm:ss" prefix
				// of any longer value with fractions, and swaps the T for a space; a value shorter
				// than 19 characters makes substring throw.
				String formatDate = vrEvaluateBean.getRatedtime().substring(0,
						19).replace("T", " ");

				holder.tvTime.setText(formatDate);
				holder.tvContent.setText(vrEvaluateBean.getComment());
			}
			return convertView;

		}
	}

	static class ViewHolder {
		public ImageView ivImagehead;
		public TextView tvName;
		public TextView tvTime;
		public TextView tvContent;
	}

}
