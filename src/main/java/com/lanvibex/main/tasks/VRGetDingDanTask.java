/*
 * Submits an order for a product and, once the server accepts it, hands payment off to
 * WXPayEntryActivity. doInBackground puts the product, price, phone, address, quantity and the
 * stored unionid and token into one query string and returns the shared RestClient.result. XmlPull
 * reads <Return> as the status and also stores <Text> into prepayId and <HaveSecondRet> into
 * out_trade_no, so it must run before onPostExecute checks those fields. A progress dialog covers
 * the whole exchange and is dismissed at the end.
 */
package com.lanvibex.main.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.webclient.RestClient;
import com.lanvibex.main.wxapi.WXPayEntryActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class VRGetDingDanTask extends AsyncTask<String, Void, String> {
	private Activity activity;
	private InputStream is;
	private String prepayId,out_trade_no;
	private String tel;
	private String productId,ProductName,jiage,reciveaddress;
	private String unionid;
	private String token;
	private View v;
	private ProgressDialog pd;
	private String buynum;
	

	public VRGetDingDanTask(Activity activity,  String tel,View v, ProgressDialog pd, String productId, String ProductName, String jiage, String reciveaddress, String buynum) {
		this.activity=activity;
		this.tel=tel;
		this.v=v;
		this.pd=pd;
		this.productId=productId;
		this.ProductName=ProductName;
		this.jiage=jiage;
		this.reciveaddress=reciveaddress;
		this.buynum=buynum;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Replaces the constructor's dialog, and this is the one dismissed in onPostExecute.
		pd = new ProgressDialog(v.getContext(),R.style.PDTheme);
		pd.setTitle("正在提交...");
		pd.setMessage("请稍候.");
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();

		int dividerId = pd.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
	    View divider = pd.findViewById(dividerId);
	    divider.setBackgroundColor(activity.getResources().getColor(R.color.theme));
	}

	@Override
	protected String doInBackground(String... url) {
		String unionid=PrefUtils.getString(activity, "unionid", "");
		String token=PrefUtils.getString(activity, "token", "");
		try {
			String mPath="http://www.media-portal.example/GetDataApp.aspx";
			// Values are concatenated without URL encoding, and the log line below prints only the
			// base path.
			String data="?VRGetDingDan=1&productId="+productId+"&ProductName="+ProductName+"&jiage="+jiage+"&tel="+tel+"&reciveaddress="+reciveaddress+"&unionid="+unionid+"&token="+token+"&buynum="+buynum;
			Log.e("mytag", "mPath---"+mPath);
			RestClient restClient=new RestClient();
			restClient.vRGetDingDan(mPath+data);
		} catch (Exception e) {
			Log.i("doInBackground: ", e.toString());
		}
		return RestClient.result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("mytag: ", "result--"+result);
		if(result!=null){
			is = new ByteArrayInputStream(result.getBytes());
			String code = XmlPull(is);
			if("1".equals(code)){
				// Either id being present is enough, so the other may be passed as a null extra;
				// the current activity is finished once the payment screen starts.
				if(prepayId!=null || out_trade_no!=null){
					Intent intent = new Intent(activity, WXPayEntryActivity.class);
					intent.putExtra("activity", "0");
					intent.putExtra("prepayId", prepayId);
					intent.putExtra("out_trade_no", out_trade_no);
					
					activity.startActivity(intent);
					activity.finish();
				}
				// Shown on every "1" status, whether or not the payment screen was started.
				Toast.makeText(activity, " 提交成功，等待支付！", Toast.LENGTH_SHORT).show();
			}else if("0".equals(code)){
				Toast.makeText(activity, "提交失败，请重新提交！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "网络连接异常，请重新提交！", Toast.LENGTH_SHORT).show();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(activity, "网络连接异常，请重新提交！", Toast.LENGTH_SHORT).show();
		}
		if(pd!=null){
			pd.dismiss();
		}


	}


	/**
	 * Returns the last <Return> text or null; a parse error is caught and values found so far are
	 * kept, including any prepayId or out_trade_no already set.
	 */
	public String XmlPull(InputStream is){
		/**
		 * XmlPullParser:处理XML的
		 */
		/**
		 * XmlPullParser可以处理返回xml的
		 */
		InputStream mInputStream=is;
		String Return=null;
		XmlPullParser xp = Xml.newPullParser();
		try {
			//设置数据
			xp.setInput(mInputStream, "UTF-8");
			//如何获取事件类型
			//获取当前事件，解析的到哪了
			int type=xp.getEventType();
			while(type!=XmlPullParser.END_DOCUMENT){
				switch (type) {
					case XmlPullParser.START_TAG:
	
						if("Return".equals(xp.getName())){
							Return=xp.nextText();
						}else if("Text".equals(xp.getName())){
							prepayId=xp.nextText();					
						}else if("HaveSecondRet".equals(xp.getName())){
							out_trade_no=xp.nextText();					
						}
						break;
					case XmlPullParser.END_TAG:
						if("Return".equals(xp.getName())){
						}
						break;
				}
				type=xp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Return;
	}
}
