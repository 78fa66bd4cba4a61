/*
 * Logs a user in by phone number and password, and links to the register, forgot-password and
 * WeChat login paths. The login button checks connectivity, then whether the phone is empty, then
 * the phone format, then whether the password is empty. The first failing check shows its toast
 * and stops; only when all pass is LoginTask started. The WeChat API object is created and
 * registered in onCreate before the views are wired. Because of that order, the WeChat button
 * always has a ready msgApi to send its auth request through.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvibex.main.R;
import com.lanvibex.main.tasks.LoginTask;
import com.lanvibex.main.utils.ConnectionDetector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends Activity {
	//登录界面
	private EditText edPhone;
	private EditText edPassw;
	private Button btLogin;
	private Button btRegister;
	private RelativeLayout rlForget;
	private RelativeLayout rlBackimg;
    private String mPhone;
    private String mPassword;
    private Button btWeixin; //微信登录按钮
    public IWXAPI msgApi ;
    /**
     * Replaced with a new request on every WeChat button tap.
     */
    public  SendAuth.Req  authreq;
    ProgressDialog pd;	//加载对话框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		// Creating and registering the API before initView means msgApi is never null when the
		// WeChat button handler runs.
		msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);	
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		initData();
		initView();	  
	}
	 
	public void initData(){
		
	}
	public void initView(){
		//初始化
		edPhone=(EditText)findViewById(R.id.et_phone);
		edPassw=(EditText)findViewById(R.id.et_passw);
		btLogin=(Button)findViewById(R.id.bt_login);
		btRegister=(Button)findViewById(R.id.bt_register);
		rlForget=(RelativeLayout)findViewById(R.id.rl_forget);
		rlBackimg=(RelativeLayout)findViewById(R.id.rl_backimg);
		btWeixin=(Button)findViewById(R.id.bt_weixin);	
		    //登录按钮
			btLogin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				 ConnectionDetector cd = new ConnectionDetector(LoginActivity.this.getApplicationContext());
				 Boolean isInternetPresent = cd.isConnectingToInternet();
				 // Uses the same 11-digit rule as the forgot-password screen: a leading 1, then 3,
				 // 4, 5, 7 or 8, then nine more digits.
				 Pattern pattern_phone = Pattern.compile("^[1][34578][0-9]{9}$");	
			if (!isInternetPresent) {
				Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT)
						.show();
			} else {
				mPhone = edPhone.getText().toString();
				mPassword  = edPassw.getText().toString();
				Matcher matcher_phone = pattern_phone.matcher(mPhone);
				if (mPhone.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (!matcher_phone.matches()) {
					Toast.makeText(getApplicationContext(), "输入手机号格式有误", Toast.LENGTH_SHORT).show();
				} else if (mPassword.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					try {
						// Any exception thrown while creating or starting the login task is only
						// logged, so the user gets no feedback in that case.
						new LoginTask(LoginActivity.this, mPhone, mPassword,pd).execute();
					} catch (Exception e) {
						Log.e("LoginActivity", e.toString());
					}
				}
			}
		}
	});
	//注册按钮
	btRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					//跳转到注册界面
					startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				}
	});
	//找回密码
	rlForget.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(LoginActivity.this,ForgetPwdActivity.class));
		}
	});
	
	rlBackimg.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});	
	
	
	//微信登陆
	btWeixin.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 authreq  = new   SendAuth.Req();
			   // The snsapi_userinfo scope requests permission to read the user's profile. The
			   // state value comes back with the auth response, which lets the reply be matched to
			   // this request.
			   authreq.scope ="snsapi_userinfo"
			         ;
			    authreq.state  =  "wechat_sdk_demo_test"
			    ;
			    msgApi.sendReq(authreq);
			

		}
	});
 }
	

   
 }
