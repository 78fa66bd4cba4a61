/*
 * Tests that HotspotManager keeps JniRenbeLorLib's hotspot list in step with its own, and that it
 * tracks whether any hotspot images are loaded. JniRenbeLorLib is used only through static calls,
 * so setUp first releases its hotspots, then builds a manager on the Robolectric application and
 * adds hotspot a (type 1, two drawables) and hotspot b (type 2, zero drawable ids). Each test then
 * changes the manager and checks both the native list and hasLoadedImages.
 */
package com.renbelor;

import com.lanvibex.main.R;
import com.renbelor.jniutovr.JniRenbeLorLib;
import com.renbelor.player.UVHotspot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HotspotManagerTest {

	private HotspotManager manager;
	private UVHotspot a;
	private UVHotspot b;

	@Before
	public void setUp() {
		// The native hotspot state is reached through static calls and would otherwise carry over
		// from the previous test.
		JniRenbeLorLib.releaseHotspot();
		manager = new HotspotManager(RuntimeEnvironment.getApplication());
		a = new UVHotspot("a", 1, null, R.drawable.checkbox, R.drawable.checkbox1);
		// Zero drawable ids: once a is removed, hasLoadedImages is expected to be false, so b
		// alone counts as holding no image.
		b = new UVHotspot("b", 2, null, 0, 0);
		manager.addHotspots(Arrays.asList(a, b));
	}

	@Test
	public void addAndUpdateKeepTheNativeSideInStep() {
		assertEquals(Arrays.asList(a, b), JniRenbeLorLib.getHotspots());
		assertTrue(manager.hasLoadedImages());

		// The type given, 1, matches a's type, so its selected drawable is replaced.
		manager.updateHotspot("a", null, R.drawable.xianvip1, 1, 1);
		assertEquals(R.drawable.xianvip1, a.getSelectedDrawID());
		// an update for another type of the same ID leaves the hotspot as it is
		manager.updateHotspot("a", "/sdcard/x.png", R.drawable.head_image, 3, 0);
		assertEquals(R.drawable.checkbox, a.getNormaldrawID());
		assertEquals(null, a.getPath());

		manager.setVisible("a", false);
		assertFalse(JniRenbeLorLib.isHotSpotVisible("a"));
	}

	@Test
	public void removeAndClearDropImagesByIdTypeState() {
		manager.removeHotspot("a");
		assertEquals(Arrays.asList(b), JniRenbeLorLib.getHotspots());
		assertFalse(manager.hasLoadedImages());
		// type 2 hotspots are not removed
		manager.removeHotspot("b");
		assertEquals(Arrays.asList(b), JniRenbeLorLib.getHotspots());

		// Giving b a drawable through an update makes hasLoadedImages true again.
		manager.updateHotspot("b", null, R.drawable.putong, 2, 0);
		assertTrue(manager.hasLoadedImages());
		// With false, only the native list is emptied; the manager keeps its hotspots and images,
		// and refresh pushes that list back. With true, everything is dropped.
		manager.clearHotspots(false);
		assertTrue(JniRenbeLorLib.getHotspots().isEmpty());
		assertEquals(Arrays.asList(b), manager.getHotspots());
		assertTrue(manager.hasLoadedImages());

		manager.refresh();
		assertEquals(Arrays.asList(b), JniRenbeLorLib.getHotspots());

		manager.clearHotspots(true);
		assertFalse(manager.hasHotspots());
		assertFalse(manager.hasLoadedImages());
	}
}
