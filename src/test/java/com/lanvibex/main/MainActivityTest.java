/*
 * Checks that MainActivity keeps four tab fragments added and shows exactly one of them, switching
 * as the radio buttons are checked and surviving recreation without gaining a second set.
 */
package com.lanvibex.main;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.lanvibex.main.fragment.ExclusiveFragment;
import com.lanvibex.main.fragment.HomeFragment;
import com.lanvibex.main.fragment.MyFragment;
import com.lanvibex.main.fragment.VREquipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The one fragment of the four that is not hidden. */
	private static Class<?> shown(MainActivity main) {
		Class<?> shown = null;
		int count = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				shown = f.getClass();
				count++;
			}
		}
		// Fails unless exactly one fragment is visible, so two shown and none shown both fail.
		assertEquals(1, count);
		return shown;
	}

	@Test
	public void tabsShowTheirFragmentAndHideTheOthers() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// All four tabs are added at setup, not on first selection.
		assertEquals(4, main.getSupportFragmentManager().getFragments().size());
		assertEquals(HomeFragment.class, shown(main));

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_group);
		tabs.check(R.id.rb_exclusive);
		// Checking a button queues the fragment transaction; running the pending transactions
		// applies the switch before the assertion.
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals(ExclusiveFragment.class, shown(main));
		tabs.check(R.id.rb_vREquip);
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals(VREquipFragment.class, shown(main));
		tabs.check(R.id.rb_my);
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals(MyFragment.class, shown(main));
		tabs.check(R.id.rb_home);
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals(HomeFragment.class, shown(main));

		// made again from its saved state, it still holds the four tabs, one of them shown
		main = controller.recreate().get();
		// Four, not eight, means the restored fragments were not joined by a fresh set.
		assertEquals(4, main.getSupportFragmentManager().getFragments().size());
		assertEquals(HomeFragment.class, shown(main));
	}
}
