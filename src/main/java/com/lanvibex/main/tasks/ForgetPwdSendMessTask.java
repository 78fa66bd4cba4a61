/*
 * Requests an SMS verification code for password recovery, then locks the send button behind a
 * countdown. onPreExecute shows a progress dialog. doInBackground builds a GET query holding the
 * URL-encoded phone number and message text, sends it through RestClient.sendRandom, and returns
 * the static RestClient.result. onPostExecute reads the Return element of that XML reply. On "1"
 * it disables the button and starts a Timer whose ticks post to toastHandler, which updates the
 * label each second and re-enables the button when countDown reaches zero. The timer field is
 * static, so every instance of this task shares it.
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
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;

public class ForgetPwdSendMessTask extends AsyncTask<String, Void, String> {

	private String tel;
	private Activity activity;
	private View v;
	private Button bt_send_code;
	private ProgressDialog pd;
	private InputStream is;
	private static Timer timer;
    /**
     * Seconds shown on the button. toastHandler decrements it on each tick and resets it to 300
     * after it reaches zero.
     */
    private int countDown = 300;

	private String textString = ",您正在使用示例应用找回密码,需要进行校验.";

	public ForgetPwdSendMessTask(Activity activity, String tel, View v,
			Button bt_send_code, ProgressDialog pd) {
		this.activity = activity;
		this.tel = tel;
		this.v = v;
		this.bt_send_code = bt_send_code;
		this.pd = pd;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The constructor's dialog is replaced here, so onPostExecute dismisses this new dialog
		// rather than the one passed in.
		pd = new ProgressDialog(v.getContext(), R.style.PDTheme);
		pd.setTitle("正在提交...");
		pd.setMessage("请稍候.");
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();

		// Finds the platform title divider by its resource name and tints it with the app theme
		// color.
		int dividerId = pd.getContext().getResources()
				.getIdentifier("android:id/titleDivider", null, null);
		View divider = pd.findViewById(dividerId);
		divider.setBackgroundColor(activity.getResources().getColor(
				R.color.theme));
	}

	@Override
	protected String doInBackground(String... url) {

		String mPath;
		try {
			// tel is encoded as UTF-8 explicitly, while the one-argument encode used for
			// textString relies on the platform default charset.
			mPath = "http://www.sample.example/GetDataApp.aspx?SendRandom=1&tel="
					+ URLEncoder.encode(tel, "UTF-8") + "&Text=" + URLEncoder.encode(textString);
			RestClient restClient = new RestClient();
			restClient.sendRandom(mPath);

		} catch (Exception e) {
			Log.i("doInBackground: ", e.toString());
		}

		// Returns whatever the static RestClient.result holds at this point. An exception above is
		// only logged and does not change the return path.
		return RestClient.result;
	}

	@Override
	protected void onPostExecute(String result) {
		String code;
		super.onPostExecute(result);
		Log.e("mytag: ", "result--" + result);
		if (result != null) {
			is = new ByteArrayInputStream(result.getBytes());
			// Gets the text of the last Return element. It is null when there is no such element
			// or parsing fails.
			code = XmlPull(is,"Return");

			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// A Return of "1" starts the countdown and "0" means the server refused. Any other
			// value, including null, is reported as a connection error.
			if ("1".equals(code)) {

				bt_send_code.setText("300秒");
				bt_send_code.setBackgroundResource(R.drawable.reject_round_shape_btn);
				
				// 如果发送成功,进入定时器暂定300秒
				bt_send_code.setClickable(false);
				timer = new Timer();
                // The first tick fires at once and the rest follow every 1000 ms. run() executes
                // on the timer thread, so it only posts a message and the button is updated on the
                // handler's thread.
                timer.scheduleAtFixedRate(new mainTask(),0, 1000);
				Toast.makeText(activity, "验证码已经发送，请注意查收！", 
						Toast.LENGTH_SHORT).show();
			
			} else if ("0".equals(code)) {
				Toast.makeText(activity,
						"验证码获取失败，请重新获取！", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity, "连接异常",Toast.LENGTH_SHORT)
						.show();
			}

			try {
				// Blocks the calling thread for one second before the dialog is dismissed.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			
		} else {
			Toast.makeText(activity, "连接异常",
					Toast.LENGTH_SHORT).show();
		}
		if (pd != null) {
			pd.dismiss();
		}

	}

	/**
	 * Steps through pull-parser events until END_DOCUMENT and keeps the text of each START_TAG
	 * named table, so the last match wins. A parse error is printed and the value found so far is
	 * returned.
	 */
	public String XmlPull(InputStream is,String table) {

		String code = null;

		InputStream mInputStream = null;

		mInputStream= is;
		// 1.获得xmlPull解析器
		XmlPullParser xp = Xml.newPullParser();
		try {
			// 2.初始化

			xp.setInput(mInputStream, "UTF-8");
			// 3.获得事件类型
			int type = xp.getEventType();

			// 4.循环遍历

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
				
					break;
				case XmlPullParser.START_TAG:
					if (table.equals(xp.getName())) {

						// 读取内容
						code = xp.nextText();

					}
					break;
				case XmlPullParser.END_TAG:
				
					if (table.equals(xp.getName())) {
					
					}
					break;

				}
				// 获取下一个事件,自动进入下一个标签电位
				type = xp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;

	}
	//计时器
	private class mainTask extends TimerTask{
        public void run() {
            toastHandler.sendEmptyMessage(0);
        }
    }
     
    private final Handler toastHandler = new Handler(){
        public void handleMessage(Message msg) {
            // Trace: the first tick shows 300秒 and leaves countDown at 299. The tick that sees 0
            // restores the button, resets to 300 and cancels the timer, and the decrement below
            // then leaves 299 for the next run.
            bt_send_code.setText(countDown+"秒");
            if (countDown==0) {
            	bt_send_code.setBackgroundResource(R.drawable.round_shape_btn);
            	bt_send_code.setClickable(true);
            	bt_send_code.setText("获取验证码");
            	countDown=300;
            	timer.cancel();
            	
            }
            countDown--;

        }
    };
}
