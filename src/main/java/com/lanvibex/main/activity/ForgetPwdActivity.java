/*
 * Runs a two-step password reset. The verify button checks connectivity and the phone number, then
 * starts ForgetPwdSendMessTask with the phone, the button and the dialog field. The submit button
 * reads the code and the new password and starts ForgetPwdTask. That task uses the phone number
 * remembered from the verify step, not the phone field's current text. So the verify click must
 * come first, and later edits to the phone field are ignored unless verify is pressed again.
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
import com.lanvibex.main.tasks.ForgetPwdSendMessTask;
import com.lanvibex.main.tasks.ForgetPwdTask;
import com.lanvibex.main.utils.ConnectionDetector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends Activity {
	/**
	 * 忘记密码
	 */
	private EditText edPhone;
	private EditText mVerify;//验证码	
	private EditText edPassword;
	private Button mBtVerify;
	private Button mSubmit;
	ProgressDialog pd;	//加载对话框
	/**
	 * Assigned only in the verify handler, after the connectivity and format checks pass. Until
	 * then it stays null, and that is what submit would pass on.
	 */
	private String mPhone;
	private String mPassword;
    private RelativeLayout rlBackimg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_forget_password);
		initView();
	}
	public void initView(){
		this.rlBackimg=(RelativeLayout)findViewById(R.id.rl_backimg);
		this.edPhone=(EditText)findViewById(R.id.et_phone);
		this.mVerify=(EditText)findViewById(R.id.et_verify);
		this.edPassword=(EditText)findViewById(R.id.et_password);
		
		this.mBtVerify=(Button)findViewById(R.id.bt_verify);
		this.mSubmit=(Button)findViewById(R.id.bt_submit);
		
		this.mBtVerify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
			     ConnectionDetector cd = new ConnectionDetector(ForgetPwdActivity.this.getApplicationContext());
				 Boolean isInternetPresent = cd.isConnectingToInternet();
				 // Accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine
				 // more digits. For example, 13812345678 matches, but 12812345678 fails at the
				 // second digit.
				 Pattern pattern_phone = Pattern.compile("^[1][34578][0-9]{9}$");	
			if (!isInternetPresent) {
				Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
			} else {
				mPhone = edPhone.getText().toString();
				Matcher matcher_phone = pattern_phone.matcher(mPhone);
				// The empty check runs before the regex, so blank input gets its own prompt
				// instead of the format-error message.
				if (mPhone.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (!matcher_phone.matches()) {
					Toast.makeText(getApplicationContext(), "输入手机号格式有误", Toast.LENGTH_SHORT).show();
				} else {
					try {
						// Any exception thrown while creating or starting the task is only logged,
						// so the user sees no message in that case.
						new ForgetPwdSendMessTask(ForgetPwdActivity.this, mPhone,v, mBtVerify, pd).execute();
					} catch (Exception e) {
						Log.e("LoginActivity", e.toString());
					}
				  }
				}
			}
		    });
		this.mSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// Submit does not recheck the network or the phone number. It only requires the
				// verification code and the password to be non-empty, checked in that order.
				String userVerify = mVerify.getText().toString();
				String mPassword  = edPassword.getText().toString();
				if (userVerify.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
				} else if (mPassword.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					// The argument order is activity, phone, view, password, dialog, code. The
					// code comes last, after the dialog, so take care when editing this call.
					new ForgetPwdTask(ForgetPwdActivity.this,mPhone, v, mPassword, pd,userVerify).execute();
			    }	
				
			}
		});
		
		this.rlBackimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	 }

}
