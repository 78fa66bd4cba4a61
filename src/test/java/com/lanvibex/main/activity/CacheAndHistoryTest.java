/*
 * Tests the offline cache list, the cache editor and the play history. Cached videos are made by
 * saving a row through DatabaseImp and, when asked, an empty .mp4 under
 * CacheVideoActivity.CACHE_PATH, so a screen can face database rows and files that disagree. Row
 * texts are read by asking the list adapter for each item view between the header and footer
 * views, rather than from laid-out children. The history test fills the server-side history by
 * running VRSetPlayNumTask before the screen opens and waits for the list to load.
 */
package com.lanvibex.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvibex.main.Backend;
import com.lanvibex.main.R;
import com.lanvibex.main.db.DatabaseImp;
import com.lanvibex.main.tasks.VRSetPlayNumTask;
import com.lanvibex.main.vrbean.VRVideoCacheBean;
import com.lanvibex.main.vrplay.PlayVRFullActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheAndHistoryTest {

	@After
	public void tearDown() throws Exception {
		Backend.settle();
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/** Cache rows for these videos; a file only for those marked true. */
	private void cache(String vID, boolean withFile) throws Exception {
		// open returns the opened instance, so the call chains; the database is closed before the
		// file step.
		DatabaseImp db = new DatabaseImp(RuntimeEnvironment.getApplication()).open();
		db.save_VideoCache(new VRVideoCacheBean(vID, "title" + vID, "1", "body", "2016-05-01T10:00:00", "u", "http://www.media.example/img/v.png"));
		db.close();
		// The file name is the video id plus .mp4, the same path the cache list later passes to
		// the player as playpath.
		File file = new File(CacheVideoActivity.CACHE_PATH, vID + ".mp4");
		file.getParentFile().mkdirs();
		// Deleting first removes a file left by an earlier test, so withFile false truly leaves
		// none; with true, createNewFile must return true, which it would not if the file still
		// existed.
		file.delete();
		if (withFile) {
			assertTrue(file.createNewFile());
		}
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Adapter positions count headers and footers: with one header, three items and no footer,
		// getCount is 4 and the loop reads positions 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void cacheListDropsRowsWithoutAFileAndPlaysTheFile() throws Exception {
		cache("101", true);
		// Video 102 has a row but no file, the case the list must drop.
		cache("102", false);
		CacheVideoActivity screen = Robolectric.buildActivity(CacheVideoActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_list);
		assertEquals(Arrays.asList("title101"), names(list));
		DatabaseImp db = new DatabaseImp(screen).open();
		// Opening the screen deletes the row of the missing file from the database, not only from
		// the list.
		assertEquals(null, db.getVideoCacheData("102"));
		db.close();

		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.img_cache).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(PlayVRFullActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(new File(CacheVideoActivity.CACHE_PATH, "101.mp4").getAbsolutePath(), play.getStringExtra("playpath"));

		screen.findViewById(R.id.ll_editor).performClick();
		assertEquals(CacheVideoEditorActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editorTogglesSelectionAndDeletesTheSelectedRowsAndFiles() throws Exception {
		cache("101", true);
		cache("102", true);
		cache("103", true);
		CacheVideoEditorActivity editor = Robolectric.buildActivity(CacheVideoEditorActivity.class).setup().get();
		ListView list = (ListView) editor.findViewById(R.id.lv_list);
		// Saved in the order 101, 102, 103, the rows are listed newest first.
		assertEquals(Arrays.asList("title103", "title102", "title101"), names(list));
		View[] rows = new View[3];
		for (int i = 0; i < 3; i++) {
			rows[i] = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		}
		// The middle row, video 102: one click checks it and a second unchecks it, seen from the
		// drawable resource its background was built from.
		ImageView box = (ImageView) rows[1].findViewById(R.id.img_default);
		box.performClick();
		assertEquals(R.drawable.checkbox1, shadowOf(box.getBackground()).getCreatedFromResId());
		box.performClick();
		assertEquals(R.drawable.checkbox, shadowOf(box.getBackground()).getCreatedFromResId());
		rows[0].findViewById(R.id.img_default).performClick();
		rows[2].findViewById(R.id.img_default).performClick();
		// scrolled off and bound again, a selected row stays selected
		View again = list.getAdapter().getView(list.getHeaderViewsCount() + 2, rows[2], list);
		assertEquals(R.drawable.checkbox1, shadowOf(again.findViewById(R.id.img_default).getBackground()).getCreatedFromResId());

		// Rows 0 and 2 (103 and 101) are selected, so deleting leaves only 102 and removes exactly
		// those two files.
		editor.findViewById(R.id.ll_deleted).performClick();
		assertEquals(Arrays.asList("title102"), names(list));
		assertFalse(new File(CacheVideoActivity.CACHE_PATH, "103.mp4").exists());
		assertFalse(new File(CacheVideoActivity.CACHE_PATH, "101.mp4").exists());
		assertTrue(new File(CacheVideoActivity.CACHE_PATH, "102.mp4").exists());
	}

	@Test
	public void historyListsThePlayedVideosAndOpensThem() throws Exception {
		// Play counts are recorded for the logged-in user, whose history the screen shows.
		Backend.logIn();
		final android.app.Application app = RuntimeEnvironment.getApplication();
		// Video 103 is played first and 110 second.
		new VRSetPlayNumTask(app, "103").execute();
		new VRSetPlayNumTask(app, "110").execute();
		final HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		final ListView list = (ListView) history.findViewById(R.id.lv_list);
		// The list fills asynchronously; waiting for two names avoids reading a half-loaded list.
		Backend.waitUntil(() -> names(list).size() == 2);
		assertEquals(Arrays.asList("VR鬼屋探险", "VR音乐节"), names(list));

		// Position 1 is video 103, played first, so the history lists the latest play at the top.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.rl_comment).performClick();
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("103", open.getStringExtra("vId"));
	}
}
