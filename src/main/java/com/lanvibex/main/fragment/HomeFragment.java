/*
 * Builds the home tab's category pager from the same database table but with a different filter.
 * Each view creation loads the rows, keeps the featured entry plus seven other fixed lowercase vr
 * class names in mHomeClass, and lets an inner adapter turn each kept row, in reverse order, into
 * a HomeDetailPager tab. With an empty filter result, the eight TITLE entries stand in. The search
 * field opens SearchActivity, and requestVRGetList forms a first-page query for every non-featured
 * category.
 */
package com.lanvibex.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.viewpagerindicator.TabPageIndicator;
import com.lanvibex.main.R;
import com.lanvibex.main.SearchActivity;
import com.lanvibex.main.db.DatabaseImp;
import com.lanvibex.main.vpindicator.HomeDetailPager;
import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.vrbean.VRGetVideoClassTable;

import java.net.URLEncoder;
import java.util.ArrayList;

public class HomeFragment  extends Fragment{
	/**
	 * Default labels: when the filtered list is empty, index position % 8 picks one, so position 9
	 * would show the entry at index 1.
	 */
	private String[] TITLE = new String[] { "精选", "VR美女", "VR音乐", "VR惊悚",
			"VR虚拟现实", "VR二次元", "VR创意视频", "VR旅游" };
	private EditText et_input;
	private View view;
	private ArrayList<VRGetTable> mGetTableList;
	private ArrayList<VRGetVideoClassTable> mTableList;
	/**
	 * Backs every adapter call; each run of the filter replaces it rather than appending to it.
	 */
	private ArrayList<VRGetVideoClassTable> mHomeClass;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DatabaseImp db = new DatabaseImp(getContext());
		db.open();
		mTableList = db.getVideoClass();
		db.close();
		// The filter reads the freshly loaded list and stores its result in mHomeClass; the
		// returned reference is not used here.
		getExclusiveClass(mTableList);
		
		System.out.println("HomeonCreateView");
		view = inflater.inflate(R.layout.fragment_home, null);
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getChildFragmentManager());

		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) view
				.findViewById(R.id.indicator);
		// Binding after setAdapter lets the indicator read the adapter's titles; the page-change
		// callbacks below do nothing.
		indicator.setViewPager(pager);

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

		});
		et_input = (EditText) view.findViewById(R.id.et_input);
		// Taps route to SearchActivity, with selClass 0 as its only extra.
		et_input.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v){
				Intent intent = new Intent(getContext(),SearchActivity.class);
				intent.putExtra("selClass",0);
				startActivity(intent);				
			}
		});
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("Homecreate");
	}
	
	//拼接各VR分类列表的请求地址
	public void requestVRGetList()
	{
		String urlString;
		// After logging, the featured row is skipped, and each other class type is percent-encoded
		// into the request string starting at page 0.
		for(VRGetVideoClassTable vrGetVideoClass :mHomeClass){
			String classtype = vrGetVideoClass.getClasstype();
			if(classtype.equals("精选"))
			{
				System.out.println("---------classtype---------"+classtype);
				continue;
			}
			System.out.println("---------classtype---------"+classtype);
			urlString = "http://www.videoapp.example/GetDataTwo.aspx?VRGetList=1&activeopenid=&classtype="+URLEncoder.encode(classtype)+"&iPage=0";
		}
	}


	/**
	 * Fills mHomeClass with rows whose class type exactly equals one of eight names; order and
	 * duplicates follow the database list. Example: [vr新闻, vr美女, 精选] becomes [vr新闻, 精选].
	 */
	public ArrayList<VRGetVideoClassTable> getExclusiveClass(ArrayList<VRGetVideoClassTable> mTableList) {
		mHomeClass =new ArrayList<VRGetVideoClassTable>();
		for(VRGetVideoClassTable vrGetVideoClass :mTableList){
			if(vrGetVideoClass.getClasstype().equals("精选")){
				mHomeClass.add(vrGetVideoClass);
			}else if(vrGetVideoClass.getClasstype().equals("vr音乐")){
				mHomeClass.add(vrGetVideoClass);
			}else if(vrGetVideoClass.getClasstype().equals("vr旅游视频")){
				mHomeClass.add(vrGetVideoClass);
			}else if(vrGetVideoClass.getClasstype().equals("vr综艺")){
				mHomeClass.add(vrGetVideoClass);
			}else if(vrGetVideoClass.getClasstype().equals("vr房产")){
				mHomeClass.add(vrGetVideoClass);
			}else if(vrGetVideoClass.getClasstype().equals("vr新闻")){
				mHomeClass.add(vrGetVideoClass);
			}else if(vrGetVideoClass.getClasstype().equals("vr偶像")){
				mHomeClass.add(vrGetVideoClass);
			}else if(vrGetVideoClass.getClasstype().equals("vr其它")){
				mHomeClass.add(vrGetVideoClass);
			}
		}		
		return mHomeClass;
	}
	

	
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		/**
		 * 设置title
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// Maps tab position p to index size-(p % size)-1, so the last kept row becomes the
			// first tab; with 3 rows, tabs 0, 1 and 2 read indexes 2, 1 and 0.
			if (mHomeClass.size() != 0) {
				return mHomeClass.get(mHomeClass.size()-(position
						% mHomeClass.size())-1).getClasstype();
			} else {
				return TITLE[position % TITLE.length];
			}
		}

		/**
		 * 返回适配器的总个数
		 */
		@Override
		public int getCount() {
			// Must agree with getPageTitle and getItem: the count is the filtered size, or 8 when
			// nothing matched.
			if (mHomeClass.size() != 0) {
				return mHomeClass.size();
			} else {
				return TITLE.length;

			}
		}

		/**
		 * 设置每一个条目的内容
		 */
		@Override
		public Fragment getItem(int position) {
			HomeDetailPager pager = new HomeDetailPager();
			Bundle bundle = new Bundle();
			// 没有分类数据时使用默认标题
			String classtype = mHomeClass.size() != 0
					? mHomeClass.get(mHomeClass.size()-position-1).getClasstype().toString()
					: TITLE[position % TITLE.length];
			// The class type is indexed in reverse like the title, so the tab label and the page
			// content name the same category; the page receives it under CLASSTYPE.
			bundle.putString("CLASSTYPE", classtype);

			pager.setArguments(bundle);
			return pager;
		}
	}

	
}
