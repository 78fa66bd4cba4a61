/*
 * Hosts four tab fragments in one container and switches between them from a radio group. onCreate
 * adds all four fragments in a single transaction and then calls initData, which needs the
 * fragment manager and fragment fields to be set already. initData first shows the home fragment.
 * It then attaches a listener that, on each checked-button change, shows the chosen fragment and
 * hides the other three. Switching tabs only toggles visibility, so no fragment is removed or
 * recreated.
 */
package com.lanvibex.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvibex.main.fragment.ExclusiveFragment;
import com.lanvibex.main.fragment.HomeFragment;
import com.lanvibex.main.fragment.MyFragment;
import com.lanvibex.main.fragment.VREquipFragment;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

	private RadioGroup rgGroup;
	private RadioButton rb_home;
	private ExclusiveFragment exclusiveFragm;
	private HomeFragment homeFragm;
	private VREquipFragment vREquipFragm;
	private MyFragment myFragm;
	private FragmentManager fm;
	/**
	 * Points at the most recently created instance, assigned in onCreate, so other classes can
	 * reach the running activity through this static field.
	 */
	public static MainActivity mainActivity = null;
	private ArrayList mTableList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// the four tab fragments are made anew below, so none is restored beside them
		super.onCreate(null);
		setContentView(R.layout.activity_main);

		mainActivity = this;
		rgGroup = (RadioGroup) findViewById(R.id.rg_group);
		rb_home = (RadioButton) findViewById(R.id.rb_home);
		exclusiveFragm = new ExclusiveFragment();
		homeFragm = new HomeFragment();
		vREquipFragm = new VREquipFragment();
		myFragm = new MyFragment();

		fm = getSupportFragmentManager();
		// All four fragments go into the same container, so they stack on top of each other;
		// visibility is then controlled by show and hide, which keeps each one alive while hidden.
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fg_content, myFragm);
		ft.add(R.id.fg_content, vREquipFragm);
		ft.add(R.id.fg_content, exclusiveFragm);
		ft.add(R.id.fg_content, homeFragm);
		ft.commit();

		// Must run after the add transaction above, because initData uses fm and the fragment
		// fields.
		initData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void initData() {
		// The button is checked before the listener is attached, so no callback fires here; the
		// explicit transaction below sets the first visible fragment instead.
		rgGroup.check(R.id.rb_home);
		rb_home.setCompoundDrawablePadding(0);
		FragmentTransaction homeft = fm.beginTransaction();
		homeft.show(homeFragm);
		homeft.hide(exclusiveFragm);
		homeft.hide(vREquipFragm);
		homeft.hide(myFragm);
		homeft.commit();

		rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case shows one fragment and hides the other three in one transaction. An id
				// not listed here changes nothing.
				switch (checkedId) {
				// 首页
				case R.id.rb_home:
					FragmentTransaction homeft = fm.beginTransaction();
					homeft.show(homeFragm);
					homeft.hide(exclusiveFragm);
					homeft.hide(vREquipFragm);
					homeft.hide(myFragm);
					homeft.commit();
					Log.e("test", "home");
					System.out.print("home");
					break;

				// 精品
				case R.id.rb_exclusive:
					FragmentTransaction exclusiveft = fm.beginTransaction();
					exclusiveft.hide(homeFragm);
					exclusiveft.show(exclusiveFragm);
					exclusiveft.hide(vREquipFragm);
					exclusiveft.hide(myFragm);
					exclusiveft.commit();
					break;
				// VR装备
				case R.id.rb_vREquip:
					FragmentTransaction vREquipft = fm.beginTransaction();
					vREquipft.hide(homeFragm);
					vREquipft.hide(myFragm);
					vREquipft.show(vREquipFragm);
					vREquipft.hide(exclusiveFragm);
					vREquipft.commit();
					break;
				// 我的
				case R.id.rb_my:
					FragmentTransaction myft = fm.beginTransaction();
					myft.hide(homeFragm);
					myft.hide(exclusiveFragm);
					myft.hide(vREquipFragm);
					myft.show(myFragm);
					myft.commit();
					break;
				}

			}
		});
	}
}
