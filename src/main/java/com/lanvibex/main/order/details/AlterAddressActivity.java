/*
 * Shows an address form filled with values passed in by the previous screen. initData copies the
 * name, phone, region and detail extras into fields, and initView puts them into the widgets and
 * wires the save and back buttons.
 */
package com.lanvibex.main.order.details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvibex.main.R;

//修改地址
public class AlterAddressActivity extends Activity {
	private RelativeLayout rlBackimg;
	private TextView tvSave;

	private EditText etName;
	private EditText etTel;
	private RelativeLayout rlAddress;
	private TextView tvAddress;
	private EditText etDetailadd;
	private ProgressDialog pd;

	/**
	 * Values received from the intent; they are used to prefill the form.
	 */
	String name;// 名字
	String tel;// 电话
	String address;// 地址
	String detailadd;// 详细地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alteraddress);

		// initData must run before initView, because initView copies the four string fields into
		// the widgets.
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// 获取上一个Activity传递过来的地址信息
		name = getIntent().getStringExtra("name");
		// getStringExtra returns null for any key the caller did not set, so each of these fields
		// may be null.
		tel = getIntent().getStringExtra("tel");
		address = getIntent().getStringExtra("address");
		detailadd = getIntent().getStringExtra("detailadd");
	}

	/**
	 * 初始化控件 监听事件
	 *
	 */
	public void initView() {

		rlBackimg = (RelativeLayout) findViewById(R.id.rl_backimg);
		tvSave = (TextView) findViewById(R.id.tv_save);

		etName = (EditText) findViewById(R.id.et_name);// 名字
		etTel = (EditText) findViewById(R.id.et_tel);// 电话
		rlAddress = (RelativeLayout) findViewById(R.id.rl_address);// 地址
		tvAddress = (TextView) findViewById(R.id.tv_address);// 地址
		etDetailadd = (EditText) findViewById(R.id.et_detailadd);// 详细地址
		// 加载上一个Activity的数据，显示默认地址，可供修改
		etName.setText(name);
		etTel.setText(tel);
		tvAddress.setText(address);// 加载地址
		etDetailadd.setText(detailadd);// 加载详细地址

		// 实现点击事件
		onClick();
	}

	/**
	 * 点击事件
	 */

	public void onClick() {
		// 获取填写内容
		final String strName = etName.getText().toString();
		// These reads run once, while initView runs, so they hold the prefilled values rather than
		// later edits.
		String strTel = etTel.getText().toString();
		String strRlAdrress = tvAddress.getText().toString();
		String strDetailadd = tvAddress.getText().toString();

		/**
		 * 保存信息地址
		 */
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		/**
		 * 返回
		 */
		rlBackimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen without setting a result for the caller.
				finish();
			}
		});
	}
}
