/*
 * Shows the user's viewing history in a pull-to-refresh list. onCreate first calls initData, which
 * creates the empty mTableList and starts VRGetHistoryTask. initView then creates the adapter. The
 * task's onPostExecute runs on the main thread only after onCreate returns, so historyAdapter
 * already exists when it is notified. The task requests history with the stored unionid and token
 * and reads the Table2 rows of the XML reply. VRHistoryXmlSax turns those rows into VRHistoryBean
 * objects, and the adapter draws them. Tapping a row's comment area opens PlayVideoActivity with
 * that entry's vId and title.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.sax.listclass.VRHistoryXmlSax;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.vrbean.VRHistoryBean;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends Activity{
	// 历史浏览
	private RefreshListView lvList;
	private RelativeLayout rlBackimg;
	private List<HashMap<String, String>> list;
	private VRHistoryXmlSax vRHistoryXmlSax;
	/**
	 * Starts empty, so the adapter shows no rows until the task replaces this reference with the
	 * parsed list.
	 */
	private ArrayList<VRHistoryBean> mTableList;
	private String path;
	/**
	 * Set to false on pull-down refresh and to true on load-more.
	 */
	private  boolean isUpDown;// 判断是否是下拉刷新
	private HistoryAdapter historyAdapter;
	private MyBitmapUtils utils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_history);
		initData();
		initView();
	}
	public void initView(){
		 this.rlBackimg=(RelativeLayout)findViewById(R.id.rl_backimg);
		 this.lvList=(RefreshListView)findViewById(R.id.lv_list);
		 this.rlBackimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		this.historyAdapter=new HistoryAdapter();
		this.lvList.setAdapter(historyAdapter);
		// Neither callback fetches data. Each ends the refresh state at once, so the list keeps
		// its current entries.
		lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				isUpDown = false;
				lvList.onRefreshComplete(true);
			}

			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				isUpDown = true;
				lvList.onRefreshComplete(true);
			}
		});
		
		// 条目点击
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("被点击:" + position);
			}
		});
		
		
	}
	public void initData(){
		utils = new MyBitmapUtils();
		mTableList=new ArrayList<VRHistoryBean>();
		getDataFromServer();
	}
	
	 /**
     * 从服务器获取数据
     */
    public void getDataFromServer() {
    	// When nothing is stored, the query carries the literal defaults "null" and "token" rather
    	// than empty values.
    	String unionid=PrefUtils.getString(HistoryActivity.this, "unionid", "null");
    	String token=PrefUtils.getString(HistoryActivity.this, "token", "token");
		String urlList="http://www.media.example/GetDataApp.aspx?VRHistory_Get=1&unionid="+unionid+"&token="+token;
		
		new VRGetHistoryTask(urlList).execute();
    	
    }
    class HistoryAdapter extends BaseAdapter {
		public HistoryAdapter() {

		}

		@Override
		public int getCount() {
			// The row count comes straight from mTableList. getView also reads entries from it
			// directly, since getItem returns null.
			return mTableList.size();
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
			// A new row layout is inflated only when no recycled view is supplied. Its child views
			// are cached in a ViewHolder tag so later binds can skip findViewById.
			if (convertView == null) {
				// 加载布局文件
				convertView = View.inflate(HistoryActivity.this, R.layout.list_history, null);
				holder = new ViewHolder();
				holder.rlComment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
				holder.imgVideo = (ImageView) convertView.findViewById(R.id.img_video);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvBody = (TextView) convertView.findViewById(R.id.tv_body);
				holder.tvPlaynum = (TextView) convertView.findViewById(R.id.tv_playnum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Guards against indexing an empty list, in which case the row is returned unbound.
			if (!mTableList.isEmpty()) {
				final VRHistoryBean historyBean = mTableList.get(position);
				utils.display(holder.imgVideo , historyBean.getImgaddr(), true);
				holder.tvName.setText(historyBean.getTitle());
				holder.tvBody.setText(historyBean.getBody1());
				holder.tvPlaynum.setText(historyBean.getPlaynum());
				// The listener is set again on every bind, so a recycled row always opens the bean
				// it currently shows and not the one it showed before recycling.
				holder.rlComment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if ( historyBean !=null) {
							Intent intent=new Intent(HistoryActivity.this,PlayVideoActivity.class);
							intent.putExtra("vId", historyBean.getvID());
							intent.putExtra("vName", historyBean.getTitle());
							startActivity(intent);
						}
						
					}
				});
			}


			return convertView;
		}
	}

	static class ViewHolder {// 防止在缓存的时候重复findViewById
		public RelativeLayout rlComment;
		public ImageView imgVideo;
		public TextView tvName;
		public TextView tvBody;
		public TextView tvPlaynum;
	
	}
	// 异步请求数据服务器
	class VRGetHistoryTask extends AsyncTask<String, Void, String> {
		private InputStream is;
		private ArrayList<VRGetTable> mMoreTableList;
		/**
		 * Holds the URL built in getDataFromServer and passed through the constructor. The
		 * execute() varargs are ignored.
		 */
		private String path;

		public VRGetHistoryTask(String path) {
			this.path = path;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... url) {
			// 发送网络请求
			RestClient restClient = new RestClient();
			restClient.vRHistoryGet(path);
			System.out.println("-----History-----" + RestClient.result);
			// Only a null reply counts as a failure. Any non-null reply, even one with no Table2
			// rows, returns "noEmpty".
			if (RestClient.result != null) {
				is = new ByteArrayInputStream(RestClient.result.getBytes());
				// Writes the activity's shared list field on the background thread. onPostExecute
				// reads it afterwards on the main thread.
				list = SaxService.readXML(is, "Table2");
				for (HashMap<String, String> map : list) {
					System.out.println(map.toString());
				}
				return "noEmpty";
			} else {
				return "Empty";
			}

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On failure or an empty row list, mTableList keeps its current contents. The
			// notification below still runs in every case.
			if (result.equals("Empty")) {
				Toast.makeText(HistoryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			} else if (!list.isEmpty()) {
				// the adapter's list changes on the main thread, before notifyDataSetChanged
				vRHistoryXmlSax = new VRHistoryXmlSax();
				// The whole list reference is replaced, so earlier entries are dropped rather than
				// appended to.
				mTableList =vRHistoryXmlSax.historyXmlSax(list);
			}
			historyAdapter.notifyDataSetChanged();
		}

	}
}
