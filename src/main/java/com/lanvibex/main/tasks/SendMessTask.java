/*
 * Asks the server to send a verification code to a phone number and reports the outcome in a
 * toast. doInBackground builds the request with a fixed URL-encoded message and returns the shared
 * RestClient.result. onPostExecute pulls the <Return> value from that XML: "1" means sent, "0"
 * means failed, and any other value or a null result is reported as a connection error.
 */
package com.lanvibex.main.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

public class SendMessTask extends AsyncTask<String, Void, String>{
	private Activity activity;
	private  String textString=",您正在使用星光影院注册,需要进行校验.";
	private String tel;
	private InputStream is;
	public SendMessTask(Activity activity,String tel) {
		this.activity=activity;
		this.tel=tel;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... url) {
		try {
			// tel is appended as given; only textString goes through the one-argument
			// URLEncoder.encode, which uses the platform default charset.
			String mPath="http://www.media-portal.example/GetDataApp.aspx?SendRandom=1&tel="+tel+"&Text="+URLEncoder.encode(textString);
			RestClient restClient=new RestClient();
			restClient.sendRandom(mPath);
		} catch (Exception e) {
			Log.i("doInBackground: ", e.toString());
		}
		return RestClient.result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result!=null){
			Log.e("mytag: ", "result--"+result);
			is = new ByteArrayInputStream(result.getBytes());
			String code = XmlPull(is,"Return");
			try {
				// Closing a ByteArrayInputStream has no effect, and the parse has already consumed
				// it.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if("1".equals(code)){
				Toast.makeText(activity, "验证码已经发送，请注意查收！", Toast.LENGTH_SHORT).show();
			}else if("0".equals(code)){
				Toast.makeText(activity, "验证码获取失败，请重新获取！", Toast.LENGTH_SHORT).show();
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
	}


	/**
	 * Returns the text of the last element whose name equals table, or null if there is none; a
	 * null table makes equals throw inside the try, so the result is null.
	 */
	public String XmlPull(InputStream is,String table){
		/**
		 * XmlPullParser:处理XML的
		 */
		/**
		 * XmlPullParser可以处理返回xml的
		 */
		InputStream mInputStream=is;
		String table_=null;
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
	
						if(table.equals(xp.getName())){
							table_=xp.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						if(table.equals(xp.getName())){
						}
						break;
				}
				type=xp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return table_;
	}
}
