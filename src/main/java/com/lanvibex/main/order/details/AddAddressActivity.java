/*
 * Collects a phone number, region and detailed address and sends them with AddAddressTask when
 * save is tapped. The shared layout's name field is hidden and never read. All three values must
 * be non-empty; otherwise a toast asks for complete details and nothing is sent. Back only
 * finishes the activity.
 */
package com.lanvibex.main.order.details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.tasks.AddAddressTask;

/**
 * 添加收件人地址：电话、地区、详细地址
 */
public class AddAddressActivity extends Activity {

	private EditText etTel;
	private TextView tvAddress;
	private EditText etDetailadd;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alteraddress);
		// 服务器只保存电话、地区和详细地址
		findViewById(R.id.et_name).setVisibility(View.GONE);
		etTel = (EditText) findViewById(R.id.et_tel);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		etDetailadd = (EditText) findViewById(R.id.et_detailadd);

		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tel = etTel.getText().toString();
				String diqu = tvAddress.getText().toString();
				String xiangxi = etDetailadd.getText().toString();
				// Values are checked and sent as typed, without trimming, so a field holding only
				// spaces passes this check.
				if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(diqu) || TextUtils.isEmpty(xiangxi)) {
					Toast.makeText(AddAddressActivity.this, "请填写完整的收件信息", Toast.LENGTH_SHORT).show();
				} else {
					// The tapped view goes to the task together with the three values and the
					// dialog field.
					new AddAddressTask(AddAddressActivity.this, tel, v, pd, diqu, xiangxi).execute();
				}
			}
		});
		findViewById(R.id.rl_backimg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
