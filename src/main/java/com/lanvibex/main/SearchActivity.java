/*
 * Searches the server for videos or goods and shows paged results in a pull-to-refresh list. A
 * search click, pull-down or load-more sets mPage and isUpDown, then getDataFromServer builds a
 * query from the input box and selClass and starts a VRSearchTask. The task fetches one page,
 * reads a status code from the "Table1" rows and the data rows from "Table2", then converts them
 * into beans. On a refresh it replaces the shown list, and on a load-more it appends to it. The
 * task, the adapter and the listeners all share the page counter and the four lists. The adapter
 * reads the main lists by position and opens a player or a shop detail screen on click.
 */
package com.lanvibex.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.activity.PlayVideoActivity;
import com.lanvibex.main.order.details.ShopDetailActivity;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.sax.listclass.VRGetTableXmlSax;
import com.lanvibex.main.sax.listclass.VRShopsXmlSax;
import com.lanvibex.main.utils.PriceFormat;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.view.RoundRectImageView;
import com.lanvibex.main.vrbean.VRGetShopBean;
import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends Activity {

	private RefreshListView lvList;
	private SearchAdapter mSearchAdapter;
	private ArrayList<VRGetTable> mVideoList; // 视频数据列表
	/**
	 * The "more" lists hold only the last page parsed. The adapter uses their emptiness as a gate
	 * before it reads the full lists.
	 */
	private ArrayList<VRGetTable> mMoreVideoList; // 更多视频数据列表
	private ArrayList<VRGetShopBean> mGoodsList; // 商品数据列表
	private ArrayList<VRGetShopBean> mMoreGoodsList; // 更多商品数据列表
	/**
	 * Zero-based page number appended to the query URL. Search and pull-down set it to 0, and
	 * load-more raises it by one.
	 */
	private int mPage = 0;
	// 判断上拉/下拉刷新
	private boolean isUpDown;
	private MyBitmapUtils utils;
	private String path;
	private String comment;
	private VRGetTableXmlSax vrGetTableXmlSax;
	private VRShopsXmlSax vRShopsXmlSax;
	private List<HashMap<String, String>> list;
	private List<HashMap<String, String>> listClass;
	/**
	 * Every branch in this class tests only 0 and 2, so any other value yields an empty list and
	 * no parsing.
	 */
	private int selClass; // 0视频，2商品
	private ProgressDialog pd;
	private EditText et_input;
	private RelativeLayout rl_search;
	private RelativeLayout rl_backimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initData();
		initView();
	}

	/**
	 * description: 初始化数据
	 */
	public void initData() {
		// When the starting intent carries no "selClass" extra, the activity runs as a video
		// search.
		selClass = getIntent().getIntExtra("selClass", 0);
		utils = new MyBitmapUtils();
		mGoodsList = new ArrayList<VRGetShopBean>();
		mMoreGoodsList = new ArrayList<VRGetShopBean>();
		mVideoList = new ArrayList<VRGetTable>();
		mMoreVideoList = new ArrayList<VRGetTable>();

	}

	/**
	 * description: 初始化view
	 */
	public void initView() {
		et_input = (EditText) findViewById(R.id.et_input);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		rl_backimg = (RelativeLayout) findViewById(R.id.rl_backimg);

		rl_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search starts again from page 0 and empties all four lists, notifying the
				// adapter so old rows disappear before the response arrives.
				mPage = 0;
				et_input.clearFocus();
				mGoodsList.clear();
				mMoreGoodsList.clear();
				mVideoList.clear();
				mMoreVideoList.clear();
				// mSearchAdapter is assigned further down in initView, before any click can be
				// delivered, so it is set by the time this runs.
				mSearchAdapter.notifyDataSetChanged();
				getDataFromServer();
			}
		});

		lvList = (RefreshListView) findViewById(R.id.lv_list);
		mSearchAdapter = new SearchAdapter();
		lvList.setAdapter(mSearchAdapter);
		lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				// 关于listview的下拉刷新
				isUpDown = false;
				// Resetting to page 0 makes the response replace the whole list in onPostExecute.
				mPage = 0;
				getDataFromServer();
			}

			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				isUpDown = true;
				// mPage is raised before the fetch; if the server sends no rows or the fetch
				// fails, the post step lowers it again.
				mPage++;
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

		rl_backimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * description: 初始化服务器的数据
	 */
	public void getDataFromServer() {
		// The box is read on every fetch, so refresh and load-more use whatever text is there now,
		// not the text of the first search.
		comment = et_input.getText().toString();
		// Input shorter than two characters shows a toast and starts no task. For example, "a" has
		// length 1 and sends nothing.
		if (comment.length() >= 2) {
			// The keyword is URL-encoded, and the query ends with "ipage="; doInBackground appends
			// the page number when it runs, e.g. page 1 gives "...&ipage=1".
			String urlList = "http://www.videostore.example/GetDataApp.aspx?FindData=1&key="
					+ URLEncoder.encode(comment)
					+ "&selClass=" + selClass + "&ipage=";
			new VRSearchTask(urlList).execute();
		} else {
			Toast.makeText(SearchActivity.this,
					"搜索必须一个字符以上！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The progress dialog is shown on the UI thread before the fetch, and the lists and adapter
	 * are updated on the UI thread afterwards; only the network call runs in the background.
	 */
	class VRSearchTask extends AsyncTask<String, Void, String> {
		/**
		 * Starts as the text "null", so if Table1 has no rows the check against "1" fails and the
		 * no-data branch runs.
		 */
		private String code = "null";
		private String path;
		private InputStream is;
		private InputStream isClass;

		public VRSearchTask(String path) {
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(SearchActivity.this, R.style.PDTheme);
			pd.setTitle("正在获取数据...");
			pd.setMessage("请稍候.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
			// Looks up the platform dialog title divider by resource name and tints it with the
			// theme color.
			int dividerId = pd.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = pd.findViewById(dividerId);
			divider.setBackgroundColor(getResources().getColor(R.color.theme));

		}

		@Override
		protected String doInBackground(String... url) {
			RestClient restClient = new RestClient();
			// mPage is read on the background thread when the task runs, so the page fetched is
			// the value it holds at that moment.
			Log.v("mytag", "--url--" + path + mPage);
			restClient.findData(path + mPage);
			System.out.println("findData----------" + RestClient.result);
			// The response is read from the static RestClient.result after findData returns, not
			// from a return value.
			return RestClient.result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pd != null || !pd.isShowing()) {
				pd.dismiss();
			}

			if (result != null) {
				is = new ByteArrayInputStream(result.getBytes());
				// The same bytes are parsed twice through separate streams, once for Table1 status
				// rows and once for Table2 data rows, because each stream can be read only once.
				list = SaxService.readXML(is, "Table1");
				// If several Table1 rows exist, code ends up with the "Return" value of the last
				// one.
				for (HashMap<String, String> map : list) {
					System.out.println(map.toString());
					code = map.get("Return");
				}

				if (code.equals("1")) {
					isClass = new ByteArrayInputStream(result.getBytes());
					listClass = SaxService.readXML(isClass, "Table2");
					for (HashMap<String, String> map : listClass) {
						System.out.println(map.toString());
					}

					if (selClass == 0) {
						// Refresh path: a non-empty page replaces the list, while an empty page
						// leaves the old rows shown.
						if (!isUpDown) {
							if (!listClass.isEmpty()) {
								vrGetTableXmlSax = new VRGetTableXmlSax();
								mMoreVideoList = vrGetTableXmlSax.classXmlSax(
										listClass, "null");
								mVideoList.clear();
								mVideoList.addAll(mMoreVideoList);
								mPage = 0;
							}

						} else {
							if (!listClass.isEmpty()) {
								vrGetTableXmlSax = new VRGetTableXmlSax();
								mMoreVideoList = vrGetTableXmlSax.classXmlSax(
										listClass, "null");
								mVideoList.addAll(mMoreVideoList);
							} else {
								mPage--;
							}
						}
						Log.v("mytag", "--isUpDown--" + isUpDown);
						Log.v("mytag", "--mVideoList--" + mVideoList.size());
						Log.v("mytag", "--mMoreVideoList--"
								+ mMoreVideoList.size());
					} else if (selClass == 2) {
						if (!isUpDown) {
							if (!listClass.isEmpty()) {
								vRShopsXmlSax = new VRShopsXmlSax();
								mMoreGoodsList = vRShopsXmlSax
										.shopBeanXmlSax(listClass);
								mGoodsList.clear();
								mGoodsList.addAll(mMoreGoodsList);
								mPage = 0;
							}

						} else {
							if (!listClass.isEmpty()) {
								vRShopsXmlSax = new VRShopsXmlSax();
								mMoreGoodsList = vRShopsXmlSax
										.shopBeanXmlSax(listClass);
								mGoodsList.addAll(mMoreGoodsList);
							} else {
								mPage--;
							}
						}
						Log.v("mytag", "--isUpDown--" + isUpDown);
						Log.v("mytag", "--mGoodsList--" + mGoodsList.size());
						Log.v("mytag", "--mMoreGoodsList--"
								+ mMoreGoodsList.size());
					}

					// onRefreshComplete is called in each outcome (here and in both failure
					// branches) so the list's refresh or load-more indicator is ended.
					lvList.onRefreshComplete(true);
					mSearchAdapter.notifyDataSetChanged();
				} else {
					// When the status is not "1", only a load-more rolls the page back; a refresh
					// keeps page 0 and the old rows.
					if (isUpDown) {
						mPage--;
					}
					lvList.onRefreshComplete(true);
					Toast.makeText(SearchActivity.this, "没有了！",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				if (isUpDown) {
					mPage--;
				}
				lvList.onRefreshComplete(true);
				Toast.makeText(SearchActivity.this, "没有了！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * description: list列表的适配器
	 */
	class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns the full list size only while the last parsed page is non-empty. For
			// example, a search that got 10 rows gives 10, and clearing both lists gives 0.
			int i = 0;
			if (selClass == 0) {
				if (!mMoreVideoList.isEmpty()) {
					i = mVideoList.size();
				}
			} else if (selClass == 2) {
				if (!mMoreGoodsList.isEmpty()) {
					i = mGoodsList.size();
				}
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			// Rows read the lists directly by position, so no item object is returned here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View view;
			// A new row layout is inflated only when no recycled view is offered; otherwise the
			// cached holder from its tag is reused.
			if (convertView == null) {
				view = View.inflate(SearchActivity.this, R.layout.list_search,
						null);
				holder = new ViewHolder();
				holder.rlListItem = (RelativeLayout) view
						.findViewById(R.id.rl_listitem);
				holder.imgEquip = (RoundRectImageView) view
						.findViewById(R.id.img_equip);
				holder.tvName = (TextView) view.findViewById(R.id.tv_name);
				holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// For videos, body1 is shown in the price slot in grey. For goods, the image path is
			// joined to the site root and the price is shown in formatted form.
			if (selClass == 0) {
				if (!mMoreVideoList.isEmpty()) {
					VRGetTable getTable = mVideoList.get(position);
					utils.display(holder.imgEquip, getTable.getImgaddr());
					holder.tvName.setText(getTable.getTitle());
					holder.tvPrice.setText(getTable.getBody1());
					holder.tvPrice.setTextColor(Color.LTGRAY);
				}
			} else if (selClass == 2) {
				if (!mMoreGoodsList.isEmpty()) {
					VRGetShopBean shopsBean = mGoodsList.get(position);
					utils.display(holder.imgEquip,
							"http://www.videostore.example/" + shopsBean.getImg1());
					holder.tvName.setText(shopsBean.getName());
					// The raw price string goes through PriceFormat.strToDouble before it is shown
					// after the currency sign.
					holder.tvPrice.setText("￥ "
							+ PriceFormat.strToDouble(shopsBean.getJiage()));
				}
			}

			// 将点击事件添加到item上面去
			holder.rlListItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is set again on every bind and captures this call's position,
					// so a recycled row always opens the item it currently shows.
					if (selClass == 0) {
						if (!mMoreVideoList.isEmpty()) {
							Intent intent = new Intent();
							intent.setClass(SearchActivity.this,
									PlayVideoActivity.class);
							Log.v("mytag", "----pid----"
									+ mVideoList.get(position).getvID());
							// The player screen receives the video id and title, while the goods
							// branch below passes only the product pid.
							intent.putExtra("vId", mVideoList.get(position)
									.getvID());
							intent.putExtra("vName",
									mVideoList.get(position).getTitle());
							startActivity(intent);
						}

					} else if (selClass == 2) {
						if (!mMoreGoodsList.isEmpty()) {
							Intent intent = new Intent();
							intent.setClass(SearchActivity.this,
									ShopDetailActivity.class);
							Log.v("mytag", "----pid----"
									+ mGoodsList.get(position).getPid());
							intent.putExtra("pid", mGoodsList.get(position)
									.getPid());
							startActivity(intent);
						}

					}

				}
			});

			return view;
		}
	}

	/**
	 * description: 优化的时候不用每次去查找控件，减少不必要的查找
	 */
	static class ViewHolder {
		/**
		 * Cached once per inflated row so getView avoids repeated findViewById lookups.
		 */
		public RelativeLayout rlListItem;
		public RoundRectImageView imgEquip;
		public TextView tvName;
		public TextView tvPrice;
	}
}
