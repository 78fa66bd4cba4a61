/*
 * Collects a phone number, the old password and a new password typed twice, checks them in a fixed
 * order and hands them to AlterPwdTask. The submit listener first asks ConnectionDetector whether
 * a network is present, then reads all four fields and stops at the first failed check with a
 * toast. Only when every check passes is a task built and executed. The back area simply finishes
 * the activity.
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
import com.lanvibex.main.tasks.AlterPwdTask;
import com.lanvibex.main.utils.ConnectionDetector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码页面
 */
public class AlterPwdActivity extends Activity{
	private RelativeLayout rlBackimg;
	private EditText edPhone;
	private EditText edOldpwd;
	private EditText edNewpwd;
	private EditText edAffirmpwd;
	ProgressDialog pd;//进度对话框
	private Button mSubmit;
	private String mPhone;//手机号
	private String mOldpwd;//旧密码
	private String mAffirmpwd;//确认密码
	private String mNewpwd;//新密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_password);
		
		initView();
	}
	
	public void initView(){
		rlBackimg=(RelativeLayout) findViewById(R.id.rl_backimg);
		edPhone=(EditText) findViewById(R.id.et_phone);
		edOldpwd=(EditText) findViewById(R.id.ed_oldpwd);
		edNewpwd=(EditText) findViewById(R.id.ed_newpwd);
		edAffirmpwd=(EditText) findViewById(R.id.et_affirmpwd);
		mSubmit = (Button) findViewById(R.id.bt_submit);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				Boolean isInternetPresent =cd.isConnectingToInternet();
				// The pattern accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8,
				// then nine more digits; 13812345678 matches, while 12812345678 or a 10-digit
				// number does not.
				Pattern pattern_phone=Pattern.compile("^[1][34578][0-9]{9}$");
				if (!isInternetPresent) {
					Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
				}else{
					// The fields are read again on every click, so the task always gets the text
					// as it stands when submit is pressed.
					mPhone=edPhone.getText().toString();
					mOldpwd=edOldpwd.getText().toString();
					mNewpwd=edNewpwd.getText().toString();
					mAffirmpwd=edAffirmpwd.getText().toString();
					

					Matcher matcher_phone=pattern_phone.matcher(mPhone);
					// The empty check runs before the pattern so an empty field gets its own
					// message rather than the format error.
					if (mPhone.equals("")) {
						Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
					}else if (!matcher_phone.matches()) {
						Toast.makeText(getApplicationContext(), "输入手机号格式有误", Toast.LENGTH_SHORT).show();
					}else if (mOldpwd.equals("")) {
						Toast.makeText(getApplicationContext(), "输入旧密码", Toast.LENGTH_SHORT).show();
					}else if (mNewpwd.equals("")) {
						Toast.makeText(getApplicationContext(), "输入新密码", Toast.LENGTH_SHORT).show();
					}else if (mAffirmpwd.equals("")) {
						Toast.makeText(getApplicationContext(), "输入新密码", Toast.LENGTH_SHORT).show();
					}else if (!mAffirmpwd.equals(mNewpwd)) {
						Toast.makeText(getApplicationContext(), "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
					}else {
							try {
								// The task receives the activity, the clicked view and the dialog
								// field along with the three strings, in the order its constructor
								// takes them.
								new AlterPwdTask(AlterPwdActivity.this,mPhone,v,mOldpwd,pd,mNewpwd).execute();
							} catch (Exception e) {
								// An exception while creating or starting the task is only logged,
								// so the user sees no message for it.
								Log.e("LoginActivity", e.toString());
							}
						}
				}
			}
		});
		// 返回键
		rlBackimg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	}
}
