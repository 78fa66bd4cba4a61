/*
 * Shows the user's saved recipient addresses in a pull-to-refresh list and lets them pick one for
 * the order, mark one as default, delete one or open the add-address screen. Every time the screen
 * resumes, initData reads unionid and token from preferences and starts ShouJianListTask, and
 * initView binds fresh views and a new adapter. ShouJianListTask fetches the list, parses its
 * Table2 rows into VRShouJianBean objects and refreshes the adapter. SetShouJianSelTask and
 * DelShouJianSelTask each send one address id and, when the reply's Return value is "1", start
 * ShouJianListTask again so the list shows the change. A picked address leaves this screen through
 * the PrefUtils keys tel1, diqu1 and xiangxi1. All three tasks share the pd field and the
 * mTableList that the adapter reads.
 */
package com.lanvibex.main.order.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.sax.listclass.VRShouJianXmlSax;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.view.RefreshListView.OnRefreshListener;
import com.lanvibex.main.vrbean.VRShouJianBean;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc:选择地址
 * 
 */
public class ChoiceAddressActivity extends Activity{

	private RelativeLayout mBackimg;
	/**
	 * Progress dialog shared by all three tasks; each onPreExecute replaces it, so the field holds
	 * only the dialog of the most recently started task.
	 */
	private ProgressDialog pd;
	/**
	 * Read from preferences in initData, with "" when the key is missing, and appended to every
	 * request URL together with token.
	 */
	private String unionid;
	private String token;
	private RefreshListView  lvList;
	private ChoiceAddressAdapter choiceAddressAdapter;
	/**
	 * Raw maps parsed from the last replies: list holds the address fetch, delList the delete
	 * reply and setList the set-default reply.
	 */
	private List<HashMap<String, String>> list,delList,setList;
	private VRShouJianXmlSax vRShouJianXmlSax;
	/**
	 * Addresses the adapter shows. After each fetch this field is given a new list rather than
	 * refilled, which works because the adapter always reads the field itself.
	 */
	private ArrayList<VRShouJianBean> mTableList;
	private RelativeLayout llAddAddress;
	
	
	/**
	 * Only sets the layout; data and views are bound in onResume so they reload every time the
	 * screen returns, for example after AddAddressActivity closes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choiceaddress);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The fetch starts before initView creates lvList and the adapter. This holds because
		// onPostExecute is posted to the main thread and so runs only after onResume, and with it
		// initView, has returned.
		initData();
		initView();
		
	}
	
	/**
	 * @desc 加载数据
	 */
	public void initData(){
		unionid = PrefUtils.getString(ChoiceAddressActivity.this, "unionid", "");
		token = PrefUtils.getString(ChoiceAddressActivity.this, "token", "");
		// Starts empty, so the new adapter reports 0 rows until the fetch finishes.
		mTableList = new ArrayList<VRShouJianBean>();
		new ShouJianListTask().execute();
	}
	
	/**
	 * @desc 加载布局
	 */
	public void initView() {
		mBackimg = (RelativeLayout) findViewById(R.id.rl_backimg);
		lvList = (RefreshListView) findViewById(R.id.lv_list);
		llAddAddress = (RelativeLayout) findViewById(R.id.ll_addAddress);
		choiceAddressAdapter = new ChoiceAddressAdapter();
		lvList.setAdapter(choiceAddressAdapter);
		
		onClick();
	}
	
	
	/**
	 * @desc 设置下拉刷新和点击监听
	 */
	public void onClick() {
		lvList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				new ShouJianListTask().execute();
			}

			@Override
			public void onLoadMore() {
				// There is no paging, so load-more only ends the footer state at once.
				lvList.onRefreshComplete(true);
			}
		});
		
		// 列表的监听
		lvList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("被点击:" + position);
			}
		});
		
		llAddAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit of 5 is counted on the list currently loaded. With 5 rows shown, a
				// toast asks the user to delete one first instead of opening the add screen.
				if (mTableList.size()<5) {
					Intent intent = new Intent(ChoiceAddressActivity.this,AddAddressActivity.class);
					startActivity(intent);
				}else {
					Toast.makeText(ChoiceAddressActivity.this, "收件人地址不能超过5个，请先删除！", Toast.LENGTH_SHORT).show();
				}
				
			}
		});

		mBackimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
//==============================适配器=============================================================	
	public class ChoiceAddressAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Follows mTableList, which each fetch reassigns, so notifyDataSetChanged is enough to
			// show the new rows.
			return mTableList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Rows are read straight from mTableList by position in getView, not through getItem.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and looks up its children only once; recycled rows get their holder
			// back from the view tag.
			if (convertView == null) {
				convertView = View.inflate(ChoiceAddressActivity.this, R.layout.list_choice_address, null);
				holder = new ViewHolder();
				holder.llChoiceAddress = (LinearLayout) convertView.findViewById(R.id.ll_choice_address);
				holder.tvTel = (TextView) convertView.findViewById(R.id.tv_tel);
				holder.tvDiqu = (TextView) convertView.findViewById(R.id.tv_diqu);
				holder.tvDetailadd = (TextView) convertView.findViewById(R.id.tv_detailadd);
				holder.llDefaultadd = (LinearLayout) convertView.findViewById(R.id.ll_defaultadd);
				holder.imgDefaultadd = (ImageView) convertView.findViewById(R.id.img_defaultadd);
				holder.tvDeleted = (TextView) convertView.findViewById(R.id.tv_deleted);
				
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (!mTableList.isEmpty()) {
				holder.tvTel.setText(mTableList.get(position).getTel());
				holder.tvDiqu.setText(mTableList.get(position).getDiqu());
				holder.tvDetailadd.setText(mTableList.get(position).getXiangxi());
				
				// A sel value of "1" marks the server's default address. While that row is drawn,
				// its phone, region and detail are also copied to the keys tel, diqu and xiangxi,
				// so those keys follow the default whenever its row becomes visible.
				if (mTableList.get(position).getSel().equals("1")) {
					PrefUtils.setString(ChoiceAddressActivity.this, "tel", mTableList.get(position).getTel());
					PrefUtils.setString(ChoiceAddressActivity.this, "diqu", mTableList.get(position).getDiqu());
					PrefUtils.setString(ChoiceAddressActivity.this, "xiangxi", mTableList.get(position).getXiangxi());
					holder.imgDefaultadd.setBackgroundResource(R.drawable.checkbox1);
				}else {
					holder.imgDefaultadd.setBackgroundResource(R.drawable.checkbox);
				}
				
			}
			
			//删除按钮
			holder.tvDeleted.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//新建对话框样式的AlertDialog.Builder
					AlertDialog.Builder builder = new AlertDialog.Builder(ChoiceAddressActivity.this,R.style.PDTheme);
					builder.setMessage("确认删除该地址吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The id is looked up by position when the user confirms. The row's
							// listeners are set again on every getView because recycled views move
							// between positions.
							new DelShouJianSelTask(mTableList.get(position).getId()).execute();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			
			
			//listView条目点击
			holder.llChoiceAddress.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a row chooses it for the order: the address goes to the "1"-suffixed
					// keys and the screen closes without changing the server default.
					PrefUtils.setString(ChoiceAddressActivity.this, "tel1", mTableList.get(position).getTel());
					PrefUtils.setString(ChoiceAddressActivity.this, "diqu1", mTableList.get(position).getDiqu());
					PrefUtils.setString(ChoiceAddressActivity.this, "xiangxi1", mTableList.get(position).getXiangxi());
					finish();
				}
			});
			
			//默认选择按钮
			holder.llDefaultadd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// the address is taken when the server has set it (SetShouJianSelTask)
					new SetShouJianSelTask(mTableList.get(position).getId()).execute();
					
				}
			});
			
			return convertView;

		}
	}
	
	/**
	 * Child views of one row, kept as the row view's tag.
	 */
	static class ViewHolder {
		public TextView tvTel;
		public LinearLayout llDefaultadd;
		public ImageView imgDefaultadd;
		public TextView tvDeleted;
		public LinearLayout llChoiceAddress;
		public TextView tvDiqu;
		public TextView tvDetailadd;
		

	}
	
//=================================设为默认===========================================	
	
	class SetShouJianSelTask extends AsyncTask<String, Void, String> {
		
		/**
		 * Id of the address to make default. onPostExecute also uses it to find the matching bean
		 * and copy its fields.
		 */
		private String id;
		/**
		 * The text "null" is not "1", so a missing reply or a reply with no Table1 rows is
		 * reported as a failure.
		 */
		private String code="null";
		private InputStream is;
		
	
		public SetShouJianSelTask(String id) {
			this.id=id;
		}
		
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ChoiceAddressActivity.this ,R.style.PDTheme);
			pd.setTitle("正在提交...");
			pd.setMessage("请稍候.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
			// Finds the platform dialog's title divider by its resource name and tints it with the
			// theme colour.
			int divierId = pd.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = pd.findViewById(divierId);
			divider.setBackgroundColor(getResources().getColor(R.color.theme));
		}

		@Override
		protected String doInBackground(String... url) {
			String urlString = "http://www.shop-app.example/GetDataApp.aspx?"+"VRSetShouJianSel=1&id="+id+"&unionid="+unionid+"&token="+token;
			RestClient restClient = new RestClient();
			// 日志中不输出token
			Log.v("mytag", "urlString------" + urlString.substring(0, urlString.indexOf("&token=")));
			// RestClient leaves the reply in the static RestClient.result, which is read right
			// after the call; null means no reply arrived.
			restClient.vRSetShouJianSel(urlString);
			Log.v("mytag", "result---" + RestClient.result);
			if (RestClient.result != null) {
				is = new ByteArrayInputStream(RestClient.result.getBytes());
				setList = SaxService.readXML(is, "Table1");
				for (HashMap<String, String> map : setList) {
					System.out.println(map.toString());
					// If several Table1 rows come back, the Return of the last one decides the
					// outcome.
					code = map.get("Return");
				}
			}
			return code;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null || !pd.isShowing()) {
				pd.dismiss();
			}
			// On success, the address that matches the id becomes the order's chosen address
			// (tel1, diqu1, xiangxi1), and the list reloads so the checkbox moves to the new
			// default.
			if (result.equals("1")) {
				for (VRShouJianBean bean : mTableList) {
					if (bean.getId().equals(id)) {
						PrefUtils.setString(ChoiceAddressActivity.this, "tel1", bean.getTel());
						PrefUtils.setString(ChoiceAddressActivity.this, "diqu1", bean.getDiqu());
						PrefUtils.setString(ChoiceAddressActivity.this, "xiangxi1", bean.getXiangxi());
					}
				}
				Toast.makeText(ChoiceAddressActivity.this, "设置成功",
						Toast.LENGTH_SHORT).show();
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} //为了显示吐丝完整，休眠1秒再执行
				
				new ShouJianListTask().execute();
				
			} else {
				Toast.makeText(ChoiceAddressActivity.this, "设置失败",
						Toast.LENGTH_SHORT).show();
			}
			
			
		}
	}
	
//=====================================删除地址===============================================	
	
	class DelShouJianSelTask extends AsyncTask<String, Void, String> {
		/**
		 * Id of the address to delete, captured when the dialog's confirm button was pressed.
		 */
		private String id;
		/**
		 * Stays "null" when there is no reply, so the result reads as a failure.
		 */
		private String code = "null";
		private InputStream is;

		public DelShouJianSelTask(String id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ChoiceAddressActivity.this,R.style.PDTheme);
			pd.setTitle("正在提交...");
			pd.setMessage("请稍候.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
			int divierId = pd.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = pd.findViewById(divierId);
			divider.setBackgroundColor(getResources().getColor(R.color.theme));
		}

		@Override
		protected String doInBackground(String... url) {
			String urlString = "http://www.shop-app.example/GetDataApp.aspx?"+"VRDelShouJianSel=1&id="+id+"&unionid="+unionid+"&token="+token;
			RestClient restClient = new RestClient();
			// 日志中不输出token
			Log.v("mytag", "urlString------" + urlString.substring(0, urlString.indexOf("&token=")));
			restClient.vRDelShouJianSel(urlString);
			Log.v("mytag", "result---" + RestClient.result);
			if (RestClient.result != null) {
				is = new ByteArrayInputStream(RestClient.result.getBytes());
				delList = SaxService.readXML(is, "Table1");
				for (HashMap<String, String> map : delList) {
					System.out.println(map.toString());
					code = map.get("Return");
				}
			}
			return code;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null || !pd.isShowing()) {
				pd.dismiss();
			}
			// On success the list reloads, which also lowers the count that the 5-address limit
			// checks.
			if (result.equals("1")) {
				Toast.makeText(ChoiceAddressActivity.this, "删除成功",
						Toast.LENGTH_SHORT).show();
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} //为了显示吐丝完整，休眠1秒再执行
				new ShouJianListTask().execute();
				
			} else {
				Toast.makeText(ChoiceAddressActivity.this, "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
//=========================================加载收件人地址=====================================================	
	
	class ShouJianListTask extends AsyncTask<String,Void,String>{

		private InputStream is;
		
		public ShouJianListTask(){
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ChoiceAddressActivity.this,R.style.PDTheme);
			pd.setTitle("正在获取收件地址...");
			pd.setMessage("请稍候.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
			int divierId = pd.getContext().getResources().getIdentifier(
					"android:id/titleDivider", null, null);
			View divider = pd.findViewById(divierId);
			divider.setBackgroundColor(getResources().getColor(R.color.theme));
		}

		@Override
		protected String doInBackground(String... url) {
			// Only the credentials identify whose addresses to return; no id is sent.
			String urlString = "http://www.shop-app.example/GetDataApp.aspx?"+"VRGetShouJianList=1&unionid="+unionid+"&token="+token;
			RestClient restClient = new RestClient();
			// 日志中不输出token
			Log.v("mytag", "urlString------" + urlString.substring(0, urlString.indexOf("&token=")));
			restClient.vRGetShouJianList(urlString);
			Log.v("mytag", "result---"+RestClient.result );
			if (RestClient.result != null) {
				is = new ByteArrayInputStream(RestClient.result.getBytes());
				// Address rows come from Table2 elements, while the set and delete replies use
				// Table1.
				list = SaxService.readXML(is,"Table2");
				for (HashMap<String,String> map : list) {
					System.out.println(map.toString());
				}
				// "noEmpty" only means a reply arrived. A reply with no Table2 rows still takes
				// the else branch in onPostExecute.
				return "noEmpty";
			}
			return "Empty";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null||!pd.isShowing()) {
				pd.dismiss();
			}
			// On a failed request the old rows stay on screen and only a toast is shown.
			if (result.equals("Empty")) {
				Toast.makeText(ChoiceAddressActivity.this,"请求失败", Toast.LENGTH_SHORT).show();
			} else {
				// the adapter's list changes on the main thread, before notifyDataSetChanged; an
				// empty reply empties it
				vRShouJianXmlSax = new VRShouJianXmlSax();
				mTableList.clear();
				mTableList = vRShouJianXmlSax.shouJianXmlSax(list);
			}
			
			// The pull-to-refresh header is reset on both success and failure, so a pull can never
			// leave it spinning.
			lvList.onRefreshComplete(true);
			choiceAddressAdapter.notifyDataSetChanged();
		
		}
		
	}
	
}
