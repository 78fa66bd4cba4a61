/*
 * Checks a phone number with the server and, if it is accepted, locks the send-code button for a
 * countdown. doInBackground sends the check request and returns the shared RestClient.result, and
 * onPostExecute reads its <Return> value. On "1" it disables the button, starts a one-second Timer
 * whose TimerTask posts to toastHandler, and launches SendMessTask; "0" or any other value only
 * shows a toast.
 */
package com.lanvibex.main.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;

public class RequireCodeTask extends AsyncTask<String, Void, String>{
	private Activity activity;
	private InputStream is;
	private String tel,require_code_type;
	private View v;
	private ProgressDialog pd;
	private Button bt_send_code;
	private int countDown=300;
	public RequireCodeTask(Activity activity, String tel, View v, Button bt_send_code, ProgressDialog pd) {
		this.activity=activity;
		this.tel=tel;
		this.v=v;
		this.bt_send_code=bt_send_code;
		this.pd=pd;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Replaces the dialog passed to the constructor, and this is the one dismissed at the end.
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
		try {
			String mPath="http://www.media-portal.example/GetDataApp.aspx?checktel=1&tel="+tel;
			Log.e("mytag", "mPath---"+mPath);
			RestClient restClient=new RestClient();
			restClient.cHeckTel(mPath);
		} catch (Exception e) {
			Log.i("doInBackground: ", e.toString());
		}
		// If the request throws, the catch only logs it and whatever RestClient.result holds is
		// still returned.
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
				bt_send_code.setText("300秒");
				bt_send_code.setBackgroundResource(R.drawable.reject_round_shape_btn);
				bt_send_code.setClickable(false);
				
				timer = new Timer();
				// Zero delay, so the first tick shows 300 at once; at one tick per second the
				// count reaches 0 about 300 seconds later.
				timer.scheduleAtFixedRate(new mainTask(), 0, 1000);
				new SendMessTask(activity,tel).execute();
			}else if("0".equals(code)){
				Toast.makeText(activity, "该账号已注册过", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "连接异常", Toast.LENGTH_SHORT).show();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(activity, "连接异常", Toast.LENGTH_SHORT).show();
		}
		if(pd!=null)pd.dismiss();
	}


	/**
	 * Returns the text of the last <Return> element, or null if there is none; a parse error is
	 * caught and the value found so far is returned.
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


	/**
	 * Static, so a later task overwrites it and the cancel below stops whichever timer was started
	 * last.
	 */
	private static Timer timer;
	/**
	 * No Looper argument, so it binds to the looper of the thread that builds this task and button
	 * updates run there rather than on the Timer thread.
	 */
	private final Handler toastHandler = new Handler() {  
		@Override  
		public void handleMessage(Message msg) {
			bt_send_code.setText(countDown+"秒");
			// At 0 the button is re-enabled and the count reset; the decrement below still runs
			// afterwards, leaving 299.
			if(countDown==0){
				bt_send_code.setBackgroundResource(R.drawable.round_shape_btn);
				bt_send_code.setClickable(true);
				bt_send_code.setText("获取验证码");
				countDown=300;
				timer.cancel();  //关闭计时器  
			}
			countDown--;
		}
	} ;
  
	private class mainTask extends TimerTask {
		public void run() {  
			toastHandler.sendEmptyMessage(0);  
		}  
	}
}
