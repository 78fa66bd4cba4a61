/*
 * Sends the user's feedback text to the server and reports whether it was accepted. onCreate reads
 * the stored unionid and token before wiring the save button, so the click handler's FeedbackTask
 * can use them. The task builds a GET query from the comment and credentials and runs it through
 * RestClient on a background thread. It parses the XML reply's Table1 rows, and onPostExecute
 * closes the screen only when the Return value equals "1". The fields comment, unionid, token,
 * list and pd are written by the activity or the task and shared between them.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity  extends Activity{
	//意见反馈界面
	private EditText et_feedback;
	private LinearLayout ll_save;
	private RelativeLayout   rl_backimg;// 返回听图标
	private  ProgressDialog pd;
	private List<HashMap<String, String>> list;
	private  String comment;//反馈内容
	/**
	 * Both credentials default to an empty string, so a user without stored values still sends the
	 * request, with empty unionid and token parameters.
	 */
	private String unionid;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_feedback);
		initData();
		initView();
	}


	private void initView() {
		this.rl_backimg = (RelativeLayout) findViewById(R.id.rl_backimg);
		this.ll_save=(LinearLayout) findViewById(R.id.ll_save);
		this.et_feedback=(EditText) findViewById(R.id.et_feedback);
		this.ll_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comment=et_feedback.getText().toString();
				// TextUtils.isEmpty only rejects zero-length text, so feedback made only of spaces
				// passes this check and is sent.
				if (comment!=null&&!TextUtils.isEmpty(comment)) {
					new FeedbackTask().execute();
				}else {
					Toast.makeText(FeedbackActivity.this, "内容不许为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		this.rl_backimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		unionid = PrefUtils.getString(this, "unionid", "");
		token = PrefUtils.getString(this, "token", "");
	}
	
	// 反馈异步请求数据服务器 
	class FeedbackTask extends AsyncTask<String, Void, String> {
		private InputStream is;
		/**
		 * Starts as the literal string "null", which is never "1". A missing reply or an empty row
		 * list therefore ends in the failure toast.
		 */
		private String code="null";
		
		
		public FeedbackTask() {
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(FeedbackActivity.this, R.style.PDTheme);
			pd.setTitle("正在获取数据...");
			pd.setMessage("请稍候.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
			// The title divider is a platform view rather than one in the app's R class, so its id
			// is looked up by name at runtime to tint it with the theme color.
			int pdDividerId = pd.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View pdDivider = pd.findViewById(pdDividerId);
			pdDivider.setBackgroundColor(FeedbackActivity.this.getResources().getColor(R.color.theme));
		}

		@Override
		protected String doInBackground(String... url) {
			// Only the comment is URL-encoded, using the platform default charset of the
			// one-argument encode. unionid and token are appended exactly as stored.
			String urlString="http://www.media.example/GetDataApp.aspx?SendYJ=1&comment="+ URLEncoder.encode(comment)
				+"&unionid="+unionid+"&token="+token;
			RestClient restClient=new RestClient();
			// The reply is read from the static RestClient.result right after the call, so it
			// reflects whatever that shared field holds once sendYJ returns.
			restClient.sendYJ(urlString);
			System.out.println("result---"+RestClient.result);
			
			if (RestClient.result != null) {
				is = new ByteArrayInputStream(RestClient.result.getBytes());
				list = SaxService.readXML(is, "Table1");
				// Each row overwrites code, so the Return value of the last Table1 row decides the
				// outcome. For example, rows with Return "0" and then "1" give success.
				for (HashMap<String, String> map : list) {
					System.out.println(map.toString().toString());
					code = map.get("Return");
				}
			}
			return code;
		}
		
	  protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (pd != null || !pd.isShowing()) {
			pd.dismiss();
		}
		// Only an exact "1" counts as success. In that case the activity also finishes, which
		// returns the user to the previous screen.
		if(result.equals("1")){
			Toast.makeText(FeedbackActivity.this, "反馈提交成功！", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(FeedbackActivity.this, "反馈提交失败！", Toast.LENGTH_SHORT).show();
		}
	};
		
		
	 }
	

}
