/*
 * A Fragment that shows one video category as a two-column list, with a rotating banner header for
 * the 精选 category only. initData reads the category, loads that category's rows from the local
 * database, builds four banner images and pairs the rows into list beans before any view exists.
 * onCreateView wires the list, the banner adapter and the Handler loop that advances the banner.
 * Pull-down refresh and load-more both start a VRGetMoreListTask, which fetches one page of XML,
 * replaces or appends rows in mGetTableList, rebuilds mPlayList and notifies VideoAdapter.
 * isUpDown and mPage are shared between the list callbacks and the task.
 */
package com.lanvibex.main.vpindicator;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvibex.main.R;
import com.lanvibex.main.activity.PlayVideoActivity;
import com.lanvibex.main.db.DatabaseImp;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.view.RefreshListView;
import com.lanvibex.main.view.TopViewPager;
import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.vrbean.VRListPlayBean;
import com.lanvibex.main.vrpullxml.VRGetListXml;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HomeDetailPager extends Fragment implements ViewPager.OnPageChangeListener {
	/**
	 * Refreshable list that holds the banner header and the paired video rows; its refresh and
	 * load-more callbacks drive the network task.
	 */
	private RefreshListView lvList;
	private TopViewPager mViewPager;
	private VideoAdapter mVideoAdapter;
	private MyBitmapUtils utils;
	/**
	 * True for a load-more (append the page), false for a pull-down refresh (replace the list);
	 * VRGetMoreListTask reads it in both of its phases.
	 */
	private boolean isUpDown;
	/**
	 * Next page number sent on a load-more. A refresh resets it to 1, and it grows by one after
	 * each non-empty appended page.
	 */
	private int mPage = 1;
	/**
	 * Category taken from the fragment arguments; it chooses both the request URL and whether the
	 * banner header stays in the list.
	 */
	private String classtype;
	/**
	 * Flat rows, one per video, from the database and later from the server; listViewData pairs
	 * them up for display.
	 */
	private ArrayList<VRGetTable> mGetTableList;
	/**
	 * Rows grouped two per list item; listViewData rebuilds it as a whole and VideoAdapter reads
	 * it.
	 */
	private ArrayList<VRListPlayBean> mPlayList;
	private String strShell;
	private int shell;
	/**
	 * Fixed set of four banner views; their count is both the pager's page count and the
	 * wrap-around point of the auto-advance.
	 */
	private ImageView[] mImageViews;
	/**
	 * Drives the banner loop; created once in vPagerPic, and the banner touch listeners stop and
	 * restart it.
	 */
	private Handler mHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	/**
	 * 0.创建视图 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData has to run first: VideoAdapter.getCount reads mPlayList and ViewPagerAdapter
		// reads mImageViews, and initData fills both.
		initData();
		View view = inflater.inflate(R.layout.tab_detail_pager, container,false);
		View  headerView = inflater.inflate(R.layout.list_header_topnews, container,false); 
		lvList = (RefreshListView) view.findViewById(R.id.lv_list);
		mViewPager = (TopViewPager) headerView.findViewById(R.id.vp_pic);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
	            AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		headerView.setLayoutParams(params);
		 // The header is added and then removed again for every category except 精选. As a result,
		 // only that category's list shows the banner.
		 lvList.addHeaderView(headerView);
		 if(!classtype.equals("精选")){
			 lvList.removeHeaderView(headerView);
			 headerView.setVisibility(View.GONE);
		 }
       mViewPager.setAdapter(new ViewPagerAdapter());
		mVideoAdapter = new VideoAdapter();
		lvList.setAdapter(mVideoAdapter);
		/**
		 * 轮播图片
		 */
        vPagerPic();
		/**
		 * 视屏 的上拉刷新， 下拉刷新
		 */
		lvList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			 
			@Override
			public void onRefresh() {
				//下啦加载
				System.out.println("onRefresh");
				 
				// A refresh fetches page 0 and replaces the whole list.
				isUpDown = false;
			    getDataFromServer(classtype);
				
			}

			@Override
			public void onLoadMore() {
				//上拉加载
				System.out.println("onLoadMore");
				// A load-more fetches page mPage and appends to the list.
				isUpDown = true;
				getDataFromServer(classtype);
				
			}
		});
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("被点击:" + position);
				
			}
		});
		return view;
		
	}
	/**
     * 1.添加数据
     */
    public void initData() {
    	// The fragment must be created with arguments that hold a CLASSTYPE string. Both
    	// getArguments() and the string are used without checks.
    	classtype = getArguments().getString("CLASSTYPE");
    	System.out.println("--------db.mGetTableList-------"+classtype);
    	utils = new MyBitmapUtils();
		//组织数据
    	DatabaseImp db = new DatabaseImp(getContext());
		// The database is opened only long enough to read this category's rows. After creation,
		// new data comes only from the server.
		db.open();
		mGetTableList = db.getClassTypeData(classtype);
		System.out.println("--------db.mGetTableList-------"+mGetTableList.size());
		
		db.close();
		 for(VRGetTable m:mGetTableList){
		}
		mImageViews = new ImageView[4];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置图片填充ImageView
            // Preference keys run videoimg1 to videoimg4 (i = 0 gives "videoimg1") and default to
            // "/". Each stored path is appended to the site's base URL.
            String imageString = PrefUtils.getString(getContext(), "videoimg"+(i+1), "/");
            utils.display(imageView, "http://www.videosite.example/"+imageString, true);
            mImageViews[i] = imageView;
        }

		// Pairs the database rows right away, so the list has content before any network fetch.
		this.listViewData();
    }
 
    @Override
		public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// the banner loop ends with the fragment
    	if (mHandler != null) {
    		mHandler.removeCallbacksAndMessages(null);
    	}
    }
    // 轮播图每3秒自动切换
    public void vPagerPic() {
    	// The null check keeps a single Handler, so a second call cannot start a second loop.
    	if(mHandler == null){
         mHandler = new Handler(){
 			@Override
 			public void handleMessage(Message msg) {
 				int currentItem = mViewPager.getCurrentItem();
 				// With four images the order is 0→1→2→3→0: the last index wraps back to the first.
 				if (currentItem < mImageViews.length - 1) {
 					currentItem++;
 				} else {
 					currentItem = 0;// 一圈循环完毕
 				}
 				mViewPager.setCurrentItem(currentItem);// 切换到下一个页面
 				// Each message posts the next one 3 s later. The chain stops only when messages
 				// are removed, on touch-down or in onDestroy.
 				mHandler.sendEmptyMessageDelayed(0, 3000);// 继续延时3s发消息,形成内循环
 			}
 		};
 		mHandler.sendEmptyMessageDelayed(0, 3000);// 延时3s发消息
    	}
    }
    class ViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			
			// The count equals the number of images, so positions stay below the array length and
			// the modulo below leaves them unchanged.
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			
			return view == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			position = position % mImageViews.length;
			container.addView(mImageViews[position], 0);
			// The listener is set again each time a page is instantiated, replacing the previous
			// one on that view.
			mImageViews[position].setOnTouchListener(new View.OnTouchListener() {
				
			@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// Holding a finger on the banner pauses the rotation. Lifting it or a
					// cancelled gesture restarts it after 3 s.
					case MotionEvent.ACTION_DOWN:// 按下了,移除所有消息，不再轮播
						System.out.println("按下");
						mHandler.removeCallbacksAndMessages(null);// 删除所有消息
						break;
					case MotionEvent.ACTION_CANCEL:// 事件取消了,再次轮播
						System.out.println("事件取消");
						mHandler.sendEmptyMessageDelayed(0, 3000);// 继续延时3s发消息,形成内循环
						break;
					case MotionEvent.ACTION_UP:// 抬起了,再次轮播
						System.out.println("抬起");
						mHandler.sendEmptyMessageDelayed(0, 3000);// 继续延时3s发消息,形成内循环
						break;
					default:
						break;
					}
					// 返回true,表示将事件消费掉,不再派发
					return true;
				}
			});
			return mImageViews[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view leaves the pager but stays in mImageViews, so a later instantiateItem can
			// add it again.
			container.removeView((View) object);
		}
	}
    
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        
    }
    
	public void getDataFromServer(String classtype) {
		//精选
		if(classtype.equals("精选")){
			// Both URLs end in "iPage=", and the task appends the page number. For example, page 2
			// gives "...iPage=2".
			String urlList = "http://www.videosite.example/GetDataTwo.aspx?VRLoveVidApp=1&iPage=";
			new VRGetMoreListTask(urlList,classtype).execute();
		}else{
			String urlList = "http://www.videosite.example/GetDataTwo.aspx?VRGetList=1&activeopenid=&classtype="
					+ URLEncoder.encode(classtype)+"&iPage=";
			new VRGetMoreListTask(urlList,classtype).execute();	
		}
		 
	}

	class VRGetMoreListTask extends AsyncTask<String, Void, String> {

		private InputStream is;
		private ArrayList<VRGetTable> mMoreTableList;
		private String path;
		/**
		 * The category is captured when the task is built. The parser receives this value, not the
		 * field's value at the time the task finishes.
		 */
		private String classtype;

		public VRGetMoreListTask(String path,String classtype) {
			this.path = path;
			this.classtype = classtype;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * 联网请求，在子线程中执行
		 */
		@Override
		protected String doInBackground(String... url) {
			// The varargs parameter is not used; the request goes to path plus the page number.
			// The response is returned from the static RestClient.result after the call.
			RestClient restClient = new RestClient();
			

			System.out.println("mPage----------"+path+mPage);
				// isUpDown is read here and again in onPostExecute, so it must be set before
				// execute() and left unchanged while the task runs. A refresh requests page 0, so the
				// next load-more asks for page 1.
				if (isUpDown) {
					restClient.vRGetList(path + mPage);
				} else {
					mPage = 0;
					restClient.vRGetList(path + mPage);
					mPage = 1;
				}

			return RestClient.result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result leaves the list unchanged; the refresh header is closed either way.
			if (result != null) {
				is = new ByteArrayInputStream(result.getBytes());
				VRGetListXml vrGetListXml = new VRGetListXml();
				mMoreTableList = new ArrayList<VRGetTable>();
				mMoreTableList = vrGetListXml.XmlPull(is,classtype);
				// The fetched rows are merged only when the page holds items.
				// Either way the adapter is notified and the refresh indicator is closed.
				if (mMoreTableList != null && !mMoreTableList.isEmpty()) {
					if (isUpDown) {
						mGetTableList.addAll(mMoreTableList);
						listViewData();
						// mPage grows only after a non-empty append, so an empty page is requested
						// again on the next load-more. Trace: a refresh leaves mPage at 1; a
						// load-more then fetches page 1 and, if it holds items, sets mPage to 2.
						mPage++;
					} else {
						// A refresh drops every earlier row, including those read from the
						// database.
						mGetTableList.clear();
						mGetTableList.addAll(mMoreTableList);
						listViewData();
					}
				}
				mVideoAdapter.notifyDataSetChanged();
			}
			lvList.onRefreshComplete(true);
		}
	}
	/**
	 * Pairs consecutive rows into one bean each and rebuilds mPlayList from scratch; the method
	 * itself returns null. Five rows give (0,1), (2,3) and (4, empty); an empty list gives no
	 * beans.
	 */
	public ArrayList<VRListPlayBean> listViewData() {
		mPlayList = new ArrayList<VRListPlayBean>();
		// With an even row count, every index j has a partner at j + 1.
		if (mGetTableList.size() % 2 == 0) {
			for (int j = 0; j < mGetTableList.size(); j += 2) {
				VRListPlayBean vrListPlayBean = new VRListPlayBean();
				vrListPlayBean.setImgOne(mGetTableList.get(j).getImgaddr());
				vrListPlayBean.setTvOne(mGetTableList.get(j).getTitle());
				vrListPlayBean.setTvPlaynumOne(mGetTableList.get(j).getBody1());
				vrListPlayBean.setvIdOne(mGetTableList.get(j).getvID());
				vrListPlayBean.setShellOne(mGetTableList.get(j).getShell());
				vrListPlayBean
						.setImgTwo(mGetTableList.get(j + 1).getImgaddr());
				vrListPlayBean.setTvTwo(mGetTableList.get(j + 1).getTitle());
				vrListPlayBean.setTvPlaynumTwo(mGetTableList.get(j + 1)
						.getBody1());
				vrListPlayBean.setvIdTwo(mGetTableList.get(j + 1).getvID());

				vrListPlayBean.setShellTwo(mGetTableList.get(j + 1).getShell());
				mPlayList.add(vrListPlayBean);

			}
			for (VRListPlayBean m : mPlayList) {
			}
		} else {
			for (int j = 0; j < mGetTableList.size(); j += 2) {
				VRListPlayBean vrListPlayBean = new VRListPlayBean();
				// With an odd count, only the last row lacks a partner. Its right half is filled
				// with the literal string "null", which getView checks for.
				if (j == mGetTableList.size() - 1) {
					vrListPlayBean.setImgOne(mGetTableList.get(j).getImgaddr());
					vrListPlayBean.setTvOne(mGetTableList.get(j).getTitle());
					vrListPlayBean.setTvPlaynumOne(mGetTableList.get(j)
							.getBody1());
					vrListPlayBean.setvIdOne(mGetTableList.get(j).getvID());
					vrListPlayBean.setShellOne(mGetTableList.get(j).getShell());

					vrListPlayBean.setImgTwo("null");
					vrListPlayBean.setTvTwo("null");
					vrListPlayBean.setTvPlaynumTwo("null");
					vrListPlayBean.setvIdTwo("null");

					vrListPlayBean.setShellTwo("null");
					mPlayList.add(vrListPlayBean);
				} else {
					VRListPlayBean vrListPlayBean1 = new VRListPlayBean();
					vrListPlayBean1.setImgOne(mGetTableList.get(j).getImgaddr());
					vrListPlayBean1.setTvOne(mGetTableList.get(j).getTitle());
					vrListPlayBean1.setTvPlaynumOne(mGetTableList.get(j)
							.getBody1());
					vrListPlayBean1.setvIdOne(mGetTableList.get(j).getvID());
					vrListPlayBean1.setShellOne(mGetTableList.get(j).getShell());
					vrListPlayBean1.setImgTwo(mGetTableList.get(j + 1)
							.getImgaddr());
					vrListPlayBean1.setTvTwo(mGetTableList.get(j + 1)
							.getTitle());
					vrListPlayBean1.setTvPlaynumTwo(mGetTableList.get(j + 1)
							.getBody1());
					vrListPlayBean1.setvIdTwo(mGetTableList.get(j + 1).getvID());

					vrListPlayBean1.setShellTwo(mGetTableList.get(j + 1)
							.getShell());
					mPlayList.add(vrListPlayBean1);

				}

			}
		}
		return null;
	}

	// 设置视频listview的适配器
	class VideoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One list item per pair, not per video.
			return mPlayList.size();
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
			final VRListPlayBean vrListPlayBean = mPlayList.get(position);
			ViewHolder holder;

			// A new row view is inflated and its holder built only when nothing is recycled.
			// Otherwise the cached holder comes from the view's tag.
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.list_video_item, null);
				holder = new ViewHolder();
				holder.imgOne = (ImageView) convertView
						.findViewById(R.id.img_one);
				holder.imgTwo = (ImageView) convertView
						.findViewById(R.id.img_two);
				holder.tvOne = (TextView) convertView.findViewById(R.id.tv_one);
				holder.tvTwo = (TextView) convertView.findViewById(R.id.tv_two);
				holder.tvPlaynumOne = (TextView) convertView
						.findViewById(R.id.tv_playnum_one);
				holder.tvPlaynumTwo = (TextView) convertView
						.findViewById(R.id.tv_playnum_two);

				holder.imgTagOne = (ImageView) convertView
						.findViewById(R.id.img_tag_one);
				holder.imgTagTwo = (ImageView) convertView
						.findViewById(R.id.img_tag_two);

				WindowManager wm = (WindowManager) getContext()
						.getSystemService(Context.WINDOW_SERVICE);
				// The screen width is read only when a row is first inflated. Each image's layout
				// width is set to the full screen, with its maximum width set to half.
				int screenWidth = wm.getDefaultDisplay().getWidth();

				ViewGroup.LayoutParams lp = holder.imgOne.getLayoutParams();
				lp.width = screenWidth;

				holder.imgOne.setLayoutParams(lp);
				holder.imgOne.setMaxWidth(screenWidth / 2);

				ViewGroup.LayoutParams lps = holder.imgTwo.getLayoutParams();
				lps.width = screenWidth;

				holder.imgTwo.setLayoutParams(lps);
				holder.imgTwo.setMaxWidth(screenWidth / 2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (mGetTableList.size() != 0) {

				utils.display(holder.imgOne, vrListPlayBean.getImgOne());
				holder.tvOne.setText(vrListPlayBean.getTvOne());

				// Shell "0" shows the putong tag, while "1" and "2" both show xianvip1. Any other
				// value changes nothing, so a recycled row keeps its earlier tag.
				if (vrListPlayBean.getShellOne().equals("0")) {
					holder.imgTagOne.setImageResource(R.drawable.putong);
				}
				else if (vrListPlayBean.getShellOne().equals("1")) {
					holder.imgTagOne.setImageResource(R.drawable.xianvip1);
				}
				else if (vrListPlayBean.getShellOne().equals("2")) {
					holder.imgTagOne.setImageResource(R.drawable.xianvip1);
				}
				holder.tvPlaynumOne.setText(vrListPlayBean.getTvPlaynumOne());

				// All three right-half fields equal "null" only in the odd last row built by
				// listViewData.
				if (vrListPlayBean.getImgTwo().equals("null")
						&& vrListPlayBean.getTvTwo().equals("null")
						&& vrListPlayBean.getTvPlaynumTwo().equals("null")) {
					holder.imgTwo.setBackgroundColor(0);
					holder.tvTwo.setBackgroundColor(0);
					holder.tvPlaynumTwo.setBackgroundColor(0);
					// a recycled row keeps nothing of its former right half
					holder.imgTwo.setImageDrawable(null);
					holder.imgTagTwo.setImageDrawable(null);
					holder.tvTwo.setText("");
					holder.tvPlaynumTwo.setText("");
				} else {
					utils.display(holder.imgTwo, vrListPlayBean.getImgTwo());
					holder.tvTwo.setText(vrListPlayBean.getTvTwo());

					if (vrListPlayBean.getShellTwo().equals("0")) {
						holder.imgTagTwo
								.setImageResource(R.drawable.putong);
					} else if (vrListPlayBean.getShellTwo().equals("1")) {
						holder.imgTagTwo
								.setImageResource(R.drawable.xianvip1);
					}
					else if (vrListPlayBean.getShellTwo().equals("2")) {
						holder.imgTagTwo
								.setImageResource(R.drawable.xianvip1);
					}
					holder.tvPlaynumTwo.setText(vrListPlayBean.getTvPlaynumTwo());
				}
				// The listeners are set again on every bind, so each click uses the bean of the
				// row currently shown.
				holder.imgOne.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Integer.parseInt(vrListPlayBean.getShellOne());
								if(vrListPlayBean.getvIdOne() != null ||vrListPlayBean.getTvOne() != null){
									// The left half passes only the video id under "vId". The
									// right half also passes its title as "vName".
									Intent intent = new Intent(getContext(), PlayVideoActivity.class);
									intent.putExtra("vId", vrListPlayBean.getvIdOne());
									startActivity(intent);
								}
								System.out.println("imgOne");
							}
						});
				holder.imgTwo.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// the empty right half of an odd last row opens nothing
												if ("null".equals(vrListPlayBean.getvIdTwo())) return;
												Integer.parseInt(vrListPlayBean.getShellTwo());
												if(vrListPlayBean.getvIdTwo() != null ||vrListPlayBean.getTvTwo() != null){
													Intent intent = new Intent(getContext(), PlayVideoActivity.class);
													intent.putExtra("vId", vrListPlayBean.getvIdTwo());
													intent.putExtra("vName", vrListPlayBean.getTvTwo());
													startActivity(intent);
												}

												System.out.println("imgTwo");
											}
										});
			}
			return convertView;
		}

	}

	/**
	 * Caches the eight child views of one two-video row. It is stored as the row view's tag, so a
	 * recycled row skips findViewById.
	 */
	static class ViewHolder {
		public ImageView imgOne;
		public ImageView imgTagOne;
		public ImageView imgTagTwo;
		public ImageView imgTwo;
		public TextView tvOne;
		public TextView tvPlaynumOne;
		public TextView tvTwo;
		public TextView tvPlaynumTwo;

	}
}
