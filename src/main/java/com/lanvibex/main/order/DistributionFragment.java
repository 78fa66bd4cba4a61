/*
 * Shows the user's orders for status 1 (iStat=1) in a pull-to-refresh list and lets each row open
 * a logistics screen. getDataFromServer builds the request URL from the saved unionid and token
 * and starts an AlreadyPayTask. That task fetches one page in the background, parses the XML into
 * VRGetOrderBean items and, back on the UI thread, replaces or extends mMoreGetOrderList depending
 * on isUpDown. AlreadyPayAdapter reads that shared list directly, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.lanvibex.main.order;

import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvibex.main.R;
import com.lanvibex.main.order.details.LookWuliuInfoActivity;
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

public class DistributionFragment extends Fragment  {

    private RefreshListView lvList;
    private AlreadyPayAdapter alreadyPayAdapter;
    private ArrayList<VRGetOrderBean> vRGetOrderList;
    /**
     * True when the pending load came from onLoadMore, so its page is appended; false when it came
     * from a refresh or the first load, so its page replaces the list.
     */
    private boolean isUpDown;
    /**
     * Page number the next request will ask for; it is read by the task when it runs, not when it
     * is created.
     */
    private int mPage = 0;
    /**
     * Backing list for AlreadyPayAdapter; all pages loaded so far, in request order.
     */
    private ArrayList<VRGetOrderBean> mMoreGetOrderList;
    private Handler mHandler;
    private MyBitmapUtils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate( R.layout.fragment_order_details, null );
        lvList = (RefreshListView) v.findViewById( R.id.lv_list );
        initData();
        alreadyPayAdapter =new AlreadyPayAdapter();
        lvList.setAdapter( alreadyPayAdapter );
        lvList.setOnRefreshListener( new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println( "onRefresh" );
                isUpDown = false;
                // A refresh always restarts at page 0, so it requests iPage=0 whatever had been
                // loaded before.
                mPage = 0;
                getDataFromServer();
            }

            @Override
            public void onLoadMore() {
                System.out.println( "onLoadMore" );
                // mPage is left as is here, so this requests the page after the last one that
                // returned data.
                isUpDown = true;
                getDataFromServer();
            }
        } );
        lvList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println( "被点击:" + position );
            }
        } );
        return v;
    }
    public void initData() {
        utils = new MyBitmapUtils();
        // The task's onPostExecute runs later on the UI thread, after this method returns, so the
        // lists created below already exist when the result is applied.
        getDataFromServer();
        vRGetOrderList = new ArrayList<VRGetOrderBean>();
        mMoreGetOrderList = new ArrayList<VRGetOrderBean>();
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

            }
        };

    }
    public void getDataFromServer(){
        // Missing preferences fall back to empty strings, which are sent as empty unionid and
        // token parameters.
        String unionid = PrefUtils.getString(getContext(), "unionid", "");
        String token =  PrefUtils.getString(getContext(), "token", "");
        // the page number is appended by the task
        String path = "http://www.shop.example/GetDataApp.aspx?VRGetTApp=1&iStat=1&unionid="+unionid+"&token="+token+"&iPage=";
        AlreadyPayTask pendingTask = new AlreadyPayTask(path);
        pendingTask.execute();
    }

    class AlreadyPayTask extends AsyncTask<String, Void, String>{

        private String path;
        private InputStream is;
        private int page=0;
        private ArrayList<VRGetOrderBean> mMoreTableList;

        public AlreadyPayTask(String path) {
            this.path = path;
        }
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... url) {

            RestClient restClient = new RestClient() ;
            if(mPage==0){
                Log.e("mytag: ", "iPage--"+mPage);
                restClient.vRGetTApp(path+mPage);
            }else {
                Log.e("mytag: ", "iPage--"+mPage);
                restClient.vRGetTApp(path+mPage);
            }
            return  RestClient.result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("mytag: ", "result--"+result);
            if(result!=null){
                is = new ByteArrayInputStream(result.getBytes());
                VRGetOrderBeanXml vrGetOrderBeanXml = new VRGetOrderBeanXml();
                vRGetOrderList = vrGetOrderBeanXml.XmlPull(is);
                Log.e("mytag: ", "--isEmpty--"+vRGetOrderList.isEmpty());
                if(!vRGetOrderList.isEmpty()){
                    lvList.onRefreshComplete( true );
                    // Worked paging: a refresh loads page 0 and sets mPage to 1; a following
                    // load-more requests page 1, appends it and sets mPage to 2.
                    if(!isUpDown){
                        mMoreGetOrderList.clear();
                        mMoreGetOrderList.addAll(vRGetOrderList);
                        mPage = 1;
                    }else{
                        mMoreGetOrderList.addAll(vRGetOrderList);
                        mPage++;
                    }
                    mHandler.sendEmptyMessage(0);
                } else if (!isUpDown) {
                    mMoreGetOrderList.clear();
                }




                alreadyPayAdapter.notifyDataSetChanged();
            }
            // Runs for every outcome, including a null result, so the list always leaves its
            // loading state.
            lvList.onRefreshComplete(true);

        }
    }

    class AlreadyPayAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            // Reads the fragment's shared list, so the row count changes as soon as onPostExecute
            // changes it.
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
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as its tag, so the findViewById
            // lookups run only once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.list_goodsorder, null);
                viewHolder = new ViewHolder();
                viewHolder.imgEquip = (ImageView) convertView.findViewById(R.id.img_goods);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tvSay = (TextView) convertView.findViewById(R.id.tv_say);
                viewHolder.ll_button =(LinearLayout) convertView.findViewById(R.id.ll_button);
                viewHolder.tv_goodsnum =(TextView) convertView.findViewById(R.id.tv_goodsnum);
                viewHolder.bt_cancel =(Button) convertView.findViewById(R.id.bt_cancel);
                viewHolder.bt_submit =(Button) convertView.findViewById(R.id.bt_submit);
                viewHolder.tv_text =(TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if(!mMoreGetOrderList.isEmpty()){
                final VRGetOrderBean shopBean = mMoreGetOrderList.get(position);
                Log.v("mytag","-----Img1------"+shopBean.getImg1());
                utils.display(viewHolder.imgEquip, "http://www.shop.example/"+shopBean.getImg1());
                viewHolder.tvName.setText(shopBean.getMybody());
                viewHolder.tvPrice.setText("￥ "+PriceFormat.strToDouble( shopBean.getTotal_fee() ));
                // Keeps the first 19 characters of the start time and turns the date/time
                // separator into a space, so a value shaped like yyyy-MM-ddTHH:mm:ss.fff shows as
                // yyyy-MM-dd HH:mm:ss; a value shorter than 19 characters makes substring throw.
                String  titleString = shopBean.getTime_start().substring(0, 19).replace("T", " ");
                viewHolder.tvSay.setText(titleString);

                viewHolder.tv_goodsnum.setText(" 合计  "+PriceFormat.strToDouble( shopBean.getTotal_fee() )+"元");
                // Visibility is set on every bind because rows are recycled and the same view may
                // carry other state from an earlier bind.
                viewHolder.ll_button.setVisibility(View.VISIBLE);
                viewHolder.tv_text.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the cancel button's space, so the submit button
                // keeps its place in the row.
                viewHolder.bt_cancel.setVisibility(View.INVISIBLE);
                viewHolder.bt_submit.setText("查看物流");
                viewHolder.bt_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the bean bound at this call, so the click opens
                        // logistics details for the order shown in the row at bind time.
                        Intent intent = new Intent(getContext(),LookWuliuInfoActivity.class);
                        intent.putExtra("out_trade_no",shopBean.getOut_trade_no());
                        intent.putExtra("wuliubianhao",shopBean.getWuliubianhao());
                        intent.putExtra("wuliuname",shopBean.getWuliuname());
                        startActivity(intent);
                    }
                });

            }

            return convertView;
        }
    }
    /**
     * Holds the looked-up child views of one row so getView can rebind a recycled row without
     * searching its view tree again.
     */
    static class ViewHolder {
        public ImageView imgEquip;
        public TextView tvName;
        public TextView tvPrice;
        public TextView tvSay;
        public LinearLayout ll_button;
        public Button bt_cancel;
        public Button bt_submit;
        public TextView tv_text;
        public TextView tv_goodsnum;
    }
}
