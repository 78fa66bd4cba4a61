/*
 * Shows the same cached-video records with a checkbox per row and deletes the checked ones from
 * both the database and the cache directory. Selection lives in two maps: mp maps a row position,
 * as a String, to that row's vID and is what the delete button acts on, while isHp maps the
 * Integer position to a Boolean the checkbox listener reads and toggles. getView derives each
 * row's checked state from mp and writes it into isHp, so a recycled row shows and toggles the
 * state of the row it now displays. The delete button walks mp, removes each record and its
 * <vID>.mp4 file, queries again and refreshes the adapter.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvibex.main.R;
import com.lanvibex.main.db.DatabaseImp;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.vrbean.VRVideoCacheBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CacheVideoEditorActivity extends Activity{
	private RelativeLayout rl_backimg;
	private RefreshListView lvList;
	private MyBitmapUtils utils;
	private CacheVideoAdapter cacheVideoAdapter;
	/**
	 * Keys are positions written as decimal strings, e.g. "3"; values are the vIDs the delete
	 * button removes.
	 */
	private HashMap<String,String> mp;
	private ArrayList<VRVideoCacheBean> mTableList;//数据库取出数据
	/**
	 * A raw map from Integer position to Boolean checked state; it is filled as rows bind and
	 * emptied when a delete runs.
	 */
	private HashMap isHp;//选中项
	private RelativeLayout ll_deleted;
	/**
	 * Must equal CacheVideoActivity.CACHE_PATH, which plays files from the same place.
	 */
	public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lanvibex/lanvibex_video";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_cachevideo);
		//控件数据初始化
		initData();
		//视图初始化
		initView();
	}
	public void initData(){
		//创建map集合
		mp=new HashMap<String, String>();
		//创建isHp
		isHp = new HashMap();
		//1. 创建工具类
		utils = new MyBitmapUtils();
		mTableList = new ArrayList<VRVideoCacheBean>();
		
		
		//2.从数据库读取表格数据
		DatabaseImp db=new DatabaseImp(this);
		//打开数据库连接
		db.open();
		//1.查询数据
		mTableList=db.getVideoCache();
		//关闭数据库连接
		db.close();
		
	}
	
	public void initView(){
		rl_backimg=(RelativeLayout) findViewById(R.id.rl_backimg);
		lvList=(RefreshListView) findViewById(R.id.lv_list);
		ll_deleted = (RelativeLayout) findViewById(R.id.ll_deleted);
		cacheVideoAdapter = new CacheVideoAdapter();
		lvList.setAdapter(cacheVideoAdapter);
		
		Log.v("mytag", "----mTableList---"+mTableList.size());
		
		//点击事件
		onClick();
	}
	/**
	 * 点击事件
	 */
	public void onClick(){
		// 刷新加载
		lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				lvList.onRefreshComplete(true);
			}
			public void onLoadMore() {
				lvList.onRefreshComplete(true);
			}
		});

		// Click事件
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				System.out.println("被点击:" + position);
			}
		});
		//删除缓存
		ll_deleted.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// With nothing selected, no database connection is opened and nothing changes.
				if(mp.isEmpty()){
					
				}else{
					// isHp is emptied here and filled again by getView as the rows rebind after
					// notifyDataSetChanged.
					isHp.clear();
					//创建数据库
					DatabaseImp db=new DatabaseImp(CacheVideoEditorActivity.this);
					//打开数据库连接
					db.open();
					//把mp依次遍历
					Iterator it=mp.entrySet().iterator();
					while(it.hasNext()){
						// The iterator is raw, so each entry is cast back; mp only ever holds
						// String keys and String vIDs.
						Map.Entry<String,String> entry=(Map.Entry<String,String>)it.next();
						String vID=entry.getValue();
						//删除数据库该条数据
						db.deleteCacheVideo(vID);
						//删除文件夹中该视频
						File childFile=new File(CACHE_PATH,vID+".mp4");
						// Only a regular file is removed; the result of delete is not checked, so
						// a file that cannot be removed stays while its record is already gone.
						if(childFile.isFile()&&childFile.exists()){
							childFile.delete();
						}
						Log.v("mytag", "----vID---"+vID);
						
					}
					//重新查询表格
					mTableList.clear();
					// The query replaces the list with the records left after the deletions.
					mTableList=db.getVideoCache();
					//关闭数据库
					db.close();
					//更新适配器
					cacheVideoAdapter.notifyDataSetChanged();
					
				}		
			}
		});
		
		//返回
		rl_backimg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 内部类ViewHolder
	 *
	 */
	static class ViewHolder {
		/** 选择框 */
		public ImageView img_default;
		/** 首页图片 */
		public ImageView img_cache;
		/** 名字 */
		public TextView tv_name;
		/** 时间 */
		public TextView tv_time;
		/** 播放次数 */
		public TextView tv_playnum;
		/** 状态 */
		public TextView tv_state;
		/** 集数 */
		public TextView tv_number;
	}
	/**
	 * 数据适配器
	 */
	public class CacheVideoAdapter extends BaseAdapter {

		public int getCount() {
			// A null list counts as zero rows.
			return mTableList != null ? mTableList.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// A view is inflated only when none is recycled; the holder keeps the child lookups,
			// including the checkbox image.
			if (convertView == null) {
				convertView = View.inflate(CacheVideoEditorActivity.this,
						R.layout.list_editor_cache_video, null);
				holder = new ViewHolder();
				// 选择框
				holder.img_default = (ImageView) convertView
						.findViewById(R.id.img_default);
				// 首页图片
				holder.img_cache = (ImageView) convertView
						.findViewById(R.id.img_video);
				// 名字
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				// 时间
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				// 播放次数
				holder.tv_playnum = (TextView) convertView.findViewById(R.id.tv_playnum);
				// 状态
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				// 集数
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			//放入数据
			if(mTableList.isEmpty()){
				
			}else{
				//给图片
				utils.display(holder.img_cache, mTableList.get(position).getImgaddr());
				holder.tv_name.setText(mTableList.get(position).getTitle());
				holder.tv_time.setText(mTableList.get(position).getUptime());
				holder.tv_playnum.setText(mTableList.get(position).getPlaynum());
				holder.tv_state.setVisibility(View.GONE);
				holder.tv_number.setVisibility(View.GONE);
				// a row bound again shows and keeps whether it is selected for deletion
				boolean selected = mp.containsKey(position+"");
				holder.img_default.setBackgroundResource(selected ? R.drawable.checkbox1 : R.drawable.checkbox);
				// Writing the state here means the click listener's lookup for this position
				// always finds a Boolean to unbox.
				isHp.put(position, selected);
						
				//编辑点击事件多选
				final ViewHolder holderCopy=holder;
				holder.img_default.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// A checked row is cleared from mp and shown unchecked; an unchecked one
						// is added with its vID and shown checked.
						boolean isFlag=(Boolean) isHp.get(position);
						Log.v("mytag", "----isFlag---"+isFlag);
						if(isFlag){
							isHp.put(position, false);
							holderCopy.img_default.setBackgroundResource(R.drawable.checkbox);
							//删除map
							mp.remove(position+"");
						}else{
							isHp.put(position, true);
							holderCopy.img_default.setBackgroundResource(R.drawable.checkbox1);
							//将vID放入mp
							mp.put(position+"", mTableList.get(position).getvID());
						}
						Log.v("mytag", "----position---"+position);
					
					}
				});
				
				
				
			}
			
			return convertView;
		}

	}
	/**
	 * 查询map集合里是否有相同的键
	 */
	public boolean hasName(int name,Map<String,String> map){
		// Each key is parsed with Integer.parseInt and compared with name; the first match returns
		// true, an empty map returns false, and a non-numeric key throws NumberFormatException.
		// With name 3 and keys "1" and "3" the result is true.
		Iterator ir=map.keySet().iterator();
		while(ir.hasNext()){
			int temp=Integer.parseInt((String) ir.next());
			if(name==temp){
				return true;
			}
		}
		return false;
 		
	}


}
