/*
 * Shows the account tab. initView binds the rows and header views and registers this fragment as
 * their click handler. initData then fills the header from saved preferences, and onResume
 * refreshes it from the same preferences each time the tab returns. An empty saved unionid means
 * logged out: the header shows a login prompt and protected rows send the user to LoginActivity.
 * The sign-in row runs QiandaoTask, which sends the saved unionid and token, parses the XML reply,
 * and toasts whether the returned code was 1.
 */
package com.lanvibex.main.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.activity.AboutActivity;
import com.lanvibex.main.activity.CacheVideoActivity;
import com.lanvibex.main.activity.FeedbackActivity;
import com.lanvibex.main.activity.HistoryActivity;
import com.lanvibex.main.activity.LoginActivity;
import com.lanvibex.main.activity.PersonDataActivity;
import com.lanvibex.main.activity.UseHelpActivity;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.view.CircleImageView;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class MyFragment extends Fragment implements View.OnClickListener{
	
	private LinearLayout ll_signin;
	private LinearLayout ll_personal_data;
	private LinearLayout ll_offline_cache;
	private LinearLayout ll_history;
	private LinearLayout ll_help;
	private LinearLayout ll_feedback;
	private LinearLayout ll_about;
	private CircleImageView bt_head;
	private TextView tv_nickname;
	private TextView tv_deadline;
	private TextView tv_integral;
	private LinearLayout ll_head;
	private ProgressDialog pd;
	/**
	 * Login state, where empty means logged out. It is reread along with token in initData and
	 * onResume, and onClick and QiandaoTask use whichever values were read last.
	 */
	private String unionid;
	private String token;
	private String WXUserName;
	private String WXHeadImg;
	/**
	 * Created in initData and reused by onResume, which depends on onCreateView having run first.
	 */
	private MyBitmapUtils utils;
	/**
	 * Saved permission level as text: "0", "1" and "2" pick the normal, VIP and super VIP labels,
	 * and any other value, including an empty one, shows the administrator label.
	 */
	private String shell;
	private String jifen;
	/**
	 * Rows parsed from the sign-in reply, written on the task's background thread.
	 */
	private List<HashMap<String, String>> list;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_my, null);
		// initView must run first, because initData writes into the views it looks up.
		initView(v);
		initData();
        return v;
    }

   
	public void initView(View v){
		
		ll_signin = (LinearLayout)v.findViewById(R.id.ll_signin);
		ll_personal_data = (LinearLayout)v.findViewById(R.id.ll_personal_data);
		ll_offline_cache = (LinearLayout)v.findViewById(R.id.ll_offline_cache);
		ll_history = (LinearLayout)v.findViewById(R.id.ll_history);
		ll_help = (LinearLayout)v.findViewById(R.id.ll_help);
		ll_feedback = (LinearLayout)v.findViewById(R.id.ll_feedback);
		ll_about = (LinearLayout)v.findViewById(R.id.ll_about);
		ll_head =(LinearLayout)v.findViewById(R.id.head); 
		bt_head = (CircleImageView)v.findViewById(R.id.bt_head);
		tv_nickname = (TextView)v.findViewById(R.id.tv_nickname);
		tv_deadline = (TextView)v.findViewById(R.id.tv_deadline);//权限
		tv_integral = (TextView)v.findViewById(R.id.tv_integral);
		
		tv_nickname.setOnClickListener(this);
		ll_signin.setOnClickListener(this);
		ll_personal_data.setOnClickListener(this);
		ll_offline_cache.setOnClickListener(this);
		ll_history.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		ll_feedback.setOnClickListener(this);
		ll_about.setOnClickListener(this);
	}
	
	public void initData(){
		utils = new MyBitmapUtils();
		unionid = PrefUtils.getString(getContext(), "unionid", "");
		token = PrefUtils.getString(getContext(), "token", "");

		
		if(unionid.equals("")){	          //如果没有登陆
			WXUserName = "立即登录";	         //默认显示立即登录
			tv_deadline.setText("登录后可体验更多功能");
			bt_head.setImageResource(R.drawable.head_image);		
		}else{   //如果已经登陆
			WXUserName = PrefUtils.getString(getActivity(), "WXUserName", "");		//获取微信名称
			WXHeadImg = PrefUtils.getString(getActivity(), "WXHeadImg", "");
			shell=PrefUtils.getString(getActivity(), "shell", "");
			jifen=PrefUtils.getString(getActivity(), "jifen", "");
			// A stored avatar value containing http is used as given; anything else is treated as
			// a site path and gets the base address prefixed, so a saved "img/1.jpg" becomes base
			// plus "img/1.jpg".
			if(WXHeadImg.contains("http")){
				utils.display(bt_head, WXHeadImg);				//设置头像图片
			}else{
				utils.display(bt_head, "http://www.videoapp.example/"+WXHeadImg);				//设置头像图片
			}

			if(shell.equals("0")){
				tv_deadline.setText("权限：普通用户");
			}else if(shell.equals("1")){
				tv_deadline.setText("权限：VIP");
			}
			else if(shell.equals("2")){
				tv_deadline.setText("权限：超级VIP");
			}else{
				tv_deadline.setText("管理员");
				
			}
			tv_integral.setText("积分："+jifen);				
		}
		
		tv_nickname.setText(WXUserName);					
	}
	
	@Override
	public void onResume(){
		// Rereading here picks up changes made on other screens, such as logging in, when the user
		// comes back. Unlike initData, the logged-out branch also clears the points text.
		unionid = PrefUtils.getString(getContext(), "unionid", "");
		token = PrefUtils.getString(getContext(), "token", "");
		shell=PrefUtils.getString(getActivity(), "shell", "");
		jifen=PrefUtils.getString(getActivity(), "jifen", "");
		
		if(unionid.equals("")){	          //如果没有登陆
			WXUserName = "立即登录";	         //默认显示立即登录
			tv_nickname.setText(WXUserName);
			tv_deadline.setText("登录后可体验更多功能");
			tv_integral.setText("");
			bt_head.setImageResource(R.drawable.head_image);
		}else{   //如果已经登陆
			WXUserName = PrefUtils.getString(getActivity(), "WXUserName", "");		//获取微信名称
			WXHeadImg = PrefUtils.getString(getActivity(), "WXHeadImg", "");
			if(WXHeadImg.contains("http")){
				utils.display(bt_head, WXHeadImg);				//设置头像图片
			}else{
				utils.display(bt_head, "http://www.videoapp.example/"+WXHeadImg);				//设置头像图片
			}

			tv_nickname.setText(WXUserName);
			if(shell.equals("0")){
				tv_deadline.setText("权限：普通用户");
			}else if(shell.equals("1")){
				tv_deadline.setText("权限：VIP");
			}
			else if(shell.equals("2")){
				tv_deadline.setText("权限：超级VIP");
			}else{
				tv_deadline.setText("管理员");
			}
			tv_integral.setText("积分："+jifen);
			Log.e("mytag: ", "--onResume--"+"WXHeadImg--" + WXHeadImg);
		}
		super.onResume();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Sign-in, personal data, history and feedback need a login and otherwise open
		// LoginActivity. Offline cache, help and about open in either state, and the nickname
		// opens login only when logged out.
		switch (v.getId()) {
		case R.id.ll_signin: 					//签到
			if (unionid.equals("")) {
				startActivity(new Intent(getContext(), LoginActivity.class));
			}else{
				// A new task is made per tap, since one AsyncTask instance can be executed only
				// once.
				new QiandaoTask().execute();
			}
			break;
		case R.id.tv_nickname:
			if(unionid.equals("")){		
				startActivity(new Intent(getContext(),LoginActivity.class));
			}
			break;
		case R.id.ll_personal_data:				//个人资料
			Log.v("mytag", "----ll_personal_data----");
			if (unionid.equals("")) {
				startActivity(new Intent(getContext(), LoginActivity.class));
			}else{
				startActivity(new Intent(getContext(), PersonDataActivity.class));
			}
			break;
		case R.id.ll_offline_cache:			//离线存储
			startActivity(new Intent(getContext(), CacheVideoActivity.class));
			break;
		case R.id.ll_history:				//历史记录
			if (unionid.equals("")) {
				startActivity(new Intent(getContext(), LoginActivity.class));
			}else{
				startActivity(new Intent(getContext(), HistoryActivity.class));
			}
			break;
		case R.id.ll_help:					//使用帮助
			startActivity(new Intent(getContext(), UseHelpActivity.class));
			break;
		case R.id.ll_feedback:				//意见反馈
			if (unionid.equals("")) {
				startActivity(new Intent(getContext(), LoginActivity.class));
			}else{
				startActivity(new Intent(getContext(),FeedbackActivity.class));
				}
			break;
		case R.id.ll_about:					//关于我们
			startActivity(new Intent(getContext(), AboutActivity.class));
			break;
		default:
			break;
		}
	}
	
	class QiandaoTask extends AsyncTask<String, Void, String> {
		private InputStream is;
		/**
		 * Starts as the literal text "null", so with no reply or no rows the result is not "1" and
		 * the failure toast is shown.
		 */
		private String code = "null";
		@Override
		protected void onPreExecute() {
			// The dialog is kept in the fragment's pd field and is cancelable; the result toast
			// later uses its context.
			pd = new ProgressDialog(getContext(), R.style.PDTheme);
			pd.setTitle("正在获取数据...");
			pd.setMessage("请稍候.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
			 // 分割线颜色
			int dividerId = pd.getContext().getResources()
				    .getIdentifier("android:id/titleDivider", null, null);
				View divider = pd.findViewById(dividerId);
				if (divider != null) {
					divider.setBackgroundColor(getContext().getResources().getColor(R.color.theme));
				}
		}

		@Override
		protected String doInBackground(String... url) {
			String urlString = "http://www.videoapp.example/GetDataApp.aspx?VRAddQiandao=1&unionid="
					+ unionid+ "&token=" + token;
			RestClient restClient = new RestClient();
			Log.v("mytag", "urlString------VRAddQiandao");
			restClient.vRAddQiandao(urlString);
			// The reply is taken from the static RestClient.result after the call, so this reads
			// whatever that field holds at that moment.
			Log.v("mytag", "result---"+RestClient.result);
			if (RestClient.result != null) {
				is = new ByteArrayInputStream(RestClient.result.getBytes());
				// Each Table1 row becomes a map, and the loop keeps overwriting code, so the last
				// row's Return value wins: rows with Return 0 then 1 give "1".
				list = SaxService.readXML(is, "Table1");
				for (HashMap<String, String> map : list) {
					System.out.println(map.toString());
					code = map.get("Return");
				}
			}
			return code;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null || !pd.isShowing()) {
				pd.dismiss();
			}
			// the dialog's context stays when the user has left the tab
			if (result.equals("1")) {
				// Only the exact code "1" counts as success; every other value, including the
				// default, shows the failure message.
				Toast.makeText(pd.getContext(), "签到成功！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(pd.getContext(), "签到失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}	
}
