/*
 * Registration screen: the user enters a phone number, requests a verification code, then submits
 * the code together with a password. The code button checks connectivity and the number's format
 * before starting RequireCodeTask, and it stores the number in mPhone. The submit button checks
 * only that the code and password are non-empty, then passes them with mPhone to RegisterTask. So
 * the number sent at submit time is the one read by the code button, not whatever the phone field
 * holds at that moment.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.tasks.RegisterTask;
import com.lanvibex.main.tasks.RequireCodeTask;
import com.lanvibex.main.utils.ConnectionDetector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
	private RelativeLayout rlBackimg;
	private Button mSubmit;
	private EditText edPhone;
	private Button mBtVerify;
	private EditText mVerify;
	private EditText edPassword;
	private String mPhone;
	private String mPassword;
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initData();
		initView();
	}

	public void initData() {

	}

	public void initView() {
		rlBackimg = (RelativeLayout) findViewById(R.id.rl_backimg);
		edPhone = (EditText) findViewById(R.id.et_phone);
		mVerify = (EditText) findViewById(R.id.et_verify);
		edPassword = (EditText) findViewById(R.id.et_password);
		mBtVerify = (Button) findViewById(R.id.bt_verify);
		mSubmit = (Button) findViewById(R.id.bt_submit);
		
		mBtVerify.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				Boolean isInternetPresent = cd.isConnectingToInternet();
				// Matches eleven characters: "1", one of 3, 4, 5, 7 and 8, then nine digits;
				// for example 13800138000 matches.
				Pattern pattern_phone = Pattern.compile("^[1][34578][0-9]{9}$");
				// Connectivity is checked first, so with no network the error toast appears even
				// when the phone field is empty.
				if (!isInternetPresent) {
					Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
				} else {
                    
					mPhone = edPhone.getText().toString();
					Matcher matcher_phone = pattern_phone.matcher(mPhone);
                    
					// The empty case is checked before the pattern so that it gets its own
					// message.
					if (mPhone.equals("")) {
						Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
					} else{
						if(!matcher_phone.matches()){
							Toast.makeText(getApplicationContext(), "输入手机号格式有误", Toast.LENGTH_SHORT).show();
						}else{
							// Only failures thrown while the task is being built or started are
							// caught here, and they are just logged.
							try {
                                
								//请求验证码连接
								new RequireCodeTask(RegisterActivity.this ,mPhone,v,mBtVerify,pd).execute();
                            
							} catch (Exception e) {
								Log.e("LoginActivity", e.toString());
							}
						}
					}
				}
			}});

		mSubmit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String userVerify = mVerify.getText().toString();
				String mPassword = edPassword.getText().toString();
				// The code is checked before the password, and only the first missing value is
				// reported. Neither the code's format nor the phone number is checked again here.
				if (userVerify.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
				} else if (mPassword.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					// mPhone holds the field value read on the last code-button press made with
					// network available, even if that number then failed the pattern. Before any
					// such press it is null.
					new RegisterTask(RegisterActivity.this , mPhone,v,mPassword,pd,userVerify).execute();
				}
				
			}});
	    //返回键
		rlBackimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			   finish();
			  
			}
		});

		}

}
