/*
 * Tests the video page, its play, cache and comment actions, and two XML parsers of server
 * replies. open() starts PlayVideoActivity for a vId and waits until both the play count and the
 * cover image are filled, since the page loads them asynchronously. The play button starts
 * PlayVRFullActivity with a playpath that is the server URL or, once the video is cached, the
 * local file. The XML tests feed literal strings straight into the pull parsers without the
 * backend.
 */
package com.lanvibex.main.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanvibex.main.Backend;
import com.lanvibex.main.R;
import com.lanvibex.main.db.DatabaseImp;
import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.vrpullxml.VRGetVideoFromVidXml;
import com.lanvibex.main.vrpullxml.other.VRGetVideoDetailXml;
import com.lanvibex.main.vrplay.PlayVRFullActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

	@After
	public void tearDown() throws Exception {
		Backend.settle();
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	private PlayVideoActivity open(String vId) throws Exception {
		// The page learns which video to show only from the vId extra.
		final PlayVideoActivity page = Robolectric.buildActivity(PlayVideoActivity.class,
				new Intent().putExtra("vId", vId)).setup().get();
		// Both views must be filled before the page counts as loaded; waiting on just one could
		// leave the other still empty at the first assertion.
		Backend.waitUntil(() -> ((TextView) page.findViewById(R.id.tv_playnum)).length() > 0
				&& ((ImageView) page.findViewById(R.id.img_video)).getDrawable() != null);
		return page;
	}

	private static String text(PlayVideoActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void pageShowsTheVideoAndPlayCountsTheViewThenPlaysItsUrl() throws Exception {
		Backend.logIn();
		PlayVideoActivity page = open("101");
		assertEquals("VR演唱会现场", text(page, R.id.tv_name));
		assertEquals("VR演唱会现场的简介", text(page, R.id.tv_body));
		// The backend seeds video 101 with ten plays.
		assertEquals("播放次数：10", text(page, R.id.tv_playnum));

		page.findViewById(R.id.bt_submit).performClick();
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(PlayVRFullActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://www.media.example/video/v101.mp4", play.getStringExtra("playpath"));
		// the view is counted on the server
		final PlayVideoActivity again = open("101");
		Backend.waitUntil(() -> text(again, R.id.tv_playnum).equals("播放次数：11"));

		PlayVRFullActivity player = Robolectric.buildActivity(PlayVRFullActivity.class, play).setup().get();
		// The player's content view holds the VideoView as its first child; it plays the same path
		// as the playpath extra and is already playing after setup.
		VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.media.example/video/v101.mp4", shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
		// Back ends the player screen.
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}

	@Test
	public void videoRepliesParseEveryRecordOfTheirOwnType() throws Exception {
		// records with nothing between them
		List<VRGetTable> videos = new VRGetVideoFromVidXml().XmlPull(new ByteArrayInputStream(
				"<NewDataSet><Table2><vID>1</vID></Table2><Table2><vID>2</vID></Table2><Table2><vID>3</vID></Table2></NewDataSet>".getBytes()));
		assertEquals(3, videos.size());
		assertEquals("2", videos.get(1).getvID());
		// fields of other record types, before and after, are not taken
		List<VRGetTable> detail = new VRGetVideoDetailXml().XmlPull(new ByteArrayInputStream(
				"<NewDataSet><Table1><title>ok</title></Table1><Table2><title>VR</title></Table2><Table3><title>other</title></Table3></NewDataSet>".getBytes()));
		assertEquals(1, detail.size());
		assertEquals("VR", detail.get(0).getTitle());
	}

	@Test
	public void cacheDownloadsTheFileAndPlayThenUsesIt() throws Exception {
		final PlayVideoActivity page = open("102");
		final File file = new File(CacheVideoActivity.CACHE_PATH, "102.mp4");
		// Deleted first so the later isFile check proves the download created it.
		file.delete();
		// On this page bt_cancel is the cache button: it downloads the file and saves a cache row
		// holding the video's title.
		page.findViewById(R.id.bt_cancel).performClick();
		Backend.waitUntil(() -> "缓存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(file.isFile());
		DatabaseImp db = new DatabaseImp(page).open();
		assertEquals("全景VR交响乐", db.getVideoCacheData("102").getTitle());
		db.close();

		// With the file present, playpath is the local absolute path instead of the URL.
		page.findViewById(R.id.bt_submit).performClick();
		assertEquals(file.getAbsolutePath(), shadowOf(page).getNextStartedActivity().getStringExtra("playpath"));
	}

	@Test
	public void commentsAreListedAndAPostedOneReopensThePageWithIt() throws Exception {
		final PlayVideoActivity page = open("101");
		// The seeded video 101 has one comment.
		Backend.waitUntil(() -> ((ListView) page.findViewById(R.id.lv_list)).getCount() == 1);
		// not logged in: the login screen first
		page.findViewById(R.id.bt_verify).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		Backend.logIn();
		page.findViewById(R.id.bt_verify).performClick();
		assertEquals("评论内容不许为空！", ShadowToast.getTextOfLatestToast());
		// Logged in but with empty input, the button only shows a toast and starts nothing.
		assertNull(shadowOf(page).getNextStartedActivity());

		((EditText) page.findViewById(R.id.et_input)).setText("好看");
		page.findViewById(R.id.bt_verify).performClick();
		Backend.waitUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
		// Posting finishes this page and starts a new one for the same vId; that page then lists 2
		// comments with the new one at position 0.
		Intent reopen = shadowOf(page).getNextStartedActivity();
		assertEquals("101", reopen.getStringExtra("vId"));
		assertTrue(page.isFinishing());
		final PlayVideoActivity reopened = Robolectric.buildActivity(PlayVideoActivity.class, reopen).setup().get();
		final ListView comments = (ListView) reopened.findViewById(R.id.lv_list);
		Backend.waitUntil(() -> comments.getCount() == 2);
		TextView newest = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_content);
		assertEquals("好看", newest.getText().toString());
		assertNotNull(newest);
	}
}
