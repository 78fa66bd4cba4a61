package com.lanvibex.main.cityaddress.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WhellViewAdapter 定义了Wheel数据的获取和更新的方式，
 * 所有的wheelviewadapter都应该继承这个类，
 * 或者只是实现这个接口
 */
public interface WheelViewAdapter {
    

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * @param observer the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Returns a View corresponding to the data at the specified position.
	 *
	 * @param index The position of the item within the adapter's data set whose view we want.
	 * @param convertView the old view to reuse if possible.
	 * Note: You should check that this view is non-null and of an appropriate type before using.
	 * If it is not possible to convert this view to display the correct data,
	 * this method can create a new view.
	 * @param parent The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
    View getItem(int index, View convertView, ViewGroup parent);
    
	/**
	 * Returns a View to act as a spacer between shown item views.
	 *
	 * @param convertView the old view to reuse if possible.
	 * Note: You should check that this view is non-null and of an appropriate type before using.
	 * If it is not possible to convert this view to display the correct data,
	 * this method can create a new view.
	 * @param parent The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
    View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 返回Wheel View数据的数量.
	 * @return 正整数
	 */
    int getItemsCount();
}
