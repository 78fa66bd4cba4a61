/*
 * Lists the cached videos recorded in the database and plays one from the cache directory when its
 * thumbnail is tapped. initData first makes storage and database agree: it gathers the file names
 * in CACHE_PATH with ".mp4" removed, gathers the vID of every stored record, deletes each record
 * that has no matching file, then queries the list again. CacheVideoAdapter reads mTableList on
 * every bind, and onResume reloads that list, so deletions made in CacheVideoEditorActivity show
 * up on return. Tapping a thumbnail rebuilds the file path from the row's vID and opens
 * PlayVRFullActivity.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvibex.main.R;
import com.lanvibex.main.db.DatabaseImp;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.vrbean.VRVideoCacheBean;
import com.lanvibex.main.vrplay.PlayVRFullActivity;

import java.io.File;
import java.util.ArrayList;

public class CacheVideoActivity extends Activity{

	private RelativeLayout rl_backimg;
	private LinearLayout ll_editor;
	private RefreshListView lvList;
	private MyBitmapUtils utils;
	private CacheVideoAdapter cacheVideoAdapter;
	/**
	 * Cached videos are stored here as <vID>.mp4; CacheVideoEditorActivity deletes files using the
	 * same path, so the two constants must stay equal.
	 */
	public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lanvibex/lanvibex_video";
	private VRVideoCacheBean videoCacheBean;
	/**
	 * Replaced by initData and onResume and read directly by the adapter, so replacing it and
	 * notifying is enough to change the rows.
	 */
	private ArrayList<VRVideoCacheBean> mTableList;//数据库取出数据
	private ArrayList cacheList;//缓存目录的视频id
	private ArrayList dbList;//数据库的视频id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cachevideo);
		//控件数据初始化
		initData();
		//视图初始化
		initView();
	}
	
	/**
	 * 获取数据库的缓存数据
	 */
	public void initData(){
		utils = new MyBitmapUtils();
		mTableList = new ArrayList<VRVideoCacheBean>();
		cacheList = new ArrayList();
		dbList = new ArrayList();
		
		
		//1. 读取绝对路径
		String path = CACHE_PATH;
		
		//2. 获取File类
		File file = new File(path);
		
		// mkdirs also creates missing parents; a directory created here is empty, so the reconcile
		// step below then deletes every stored record.
		if(!file.exists()){//判断文件夹是否存在，不存在就创建
			file.mkdirs();
		}
		
		//3.获取该目录下的子文件
		File[] files = file.listFiles();
		
		//如果该目录下没有文件就不操作
		if(files==null||files.length==0){
			
		}else{
			//循环遍历子文件
			for (int i = 0; i < files.length; i++) {
				//获取文件
				File childFile = files[i];
				//判断文件是否是文件
				if(childFile.isFile()){
					//记录该文件对应的视频id
					String f=childFile.getName().replace(".mp4", "");
					cacheList.add(f);
				}
			}			
		}
		
		//打开数据库
		DatabaseImp db=new DatabaseImp(this);
		// One open connection serves the query, the deletions and the second query, and is closed
		// only after all of them.
		db.open();
		//1.查询数据
		mTableList=db.getVideoCache();
		
		if(mTableList.isEmpty()){        
			
		}else{
			for (int i = 0; i < mTableList.size(); i++) {
				String id = mTableList.get(i).getvID();
				dbList.add(id);
			}
		}
		
		if(dbList.isEmpty()){
			
		}else{
			for (int i = 0; i < dbList.size(); i++) {
				// contains compares Strings with equals, so a record with vID "v7" survives only
				// if "v7.mp4" was found; without that file the record is deleted.
				if(!cacheList.contains(dbList.get(i)) ){
					//删除无效的记录
					db.deleteCacheVideo((String) dbList.get(i));
				}
			}			
		}
		
		//3.清空原来的记录
		mTableList.clear();
		//2.查询数据更新表格
		mTableList=db.getVideoCache();
		
		db.close();
		
	}	
	/**
	 * 显示缓存视频记录
	 */
	public void initView(){
		rl_backimg=(RelativeLayout) findViewById(R.id.rl_backimg);
		ll_editor=(LinearLayout) findViewById(R.id.ll_editor);
		lvList=(RefreshListView) findViewById(R.id.lv_list);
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
				// Both refresh and load-more end the pull state straight away without reloading,
				// since the whole list is already in memory.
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
		//编辑
		ll_editor.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// On return, onResume reloads mTableList, so rows deleted in the editor disappear
				// here.
				startActivity(new Intent(CacheVideoActivity.this, CacheVideoEditorActivity.class));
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
	 * 显示表格数据，更新
	 */
	protected void onResume() {
		// onResume also runs right after onCreate, so on first display the records are queried
		// once more after initData.
		super.onResume();
		DatabaseImp db=new DatabaseImp(this);
		//打开数据库连接
		db.open();
		mTableList=db.getVideoCache();
		db.close();
		cacheVideoAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 数据适配器
	 */
	public class CacheVideoAdapter extends BaseAdapter {

		public int getCount() {
			return mTableList != null ? mTableList.size() : 0;
		}

		public Object getItem(int position) {
			// Rows read mTableList by position instead of going through getItem.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// A view is inflated only when none is recycled; the child lookups are done once and
			// kept in the tag.
			if (convertView == null) {
				convertView = View.inflate(CacheVideoActivity.this,
						R.layout.list_cache_video, null);
				holder = new ViewHolder();
				// 首页图片
				holder.img_cache = (ImageView) convertView
						.findViewById(R.id.img_cache);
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
				// The state and episode views are always hidden in this list.
				holder.tv_state.setVisibility(View.GONE);
				holder.tv_number.setVisibility(View.GONE);
				
				
				//点击图片播放缓存的视频
				holder.img_cache.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						// For vID "v7" this gives CACHE_PATH + "/v7.mp4", the same naming initData
						// matched files against.
						String playpath = CACHE_PATH + "/"+ mTableList.get(position).getvID()+".mp4";
						Intent i = new Intent(CacheVideoActivity.this, PlayVRFullActivity.class);
						i.putExtra("playpath", playpath);
						startActivity(i);
						
						
					}
				});
									
					
			}
			
			return convertView;
		}

	}

	static class ViewHolder {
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
	
	
	
	
}
