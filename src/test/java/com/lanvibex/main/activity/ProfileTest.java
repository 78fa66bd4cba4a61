/*
 * Tests the profile screens: editing the nickname and avatar, logging out, changing the password,
 * the My tab of MainActivity, help, feedback and about. Each test starts the backend, most log in
 * through Backend.logIn, and results are read back through PrefUtils, where the app keeps the
 * user's fields. The avatar flow relies on the Gallery provider below, registered under the media
 * authority, so a picked content URI resolves to a real PNG file on disk. Toasts are awaited as in
 * the account tests, with the record reset before each click.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvibex.main.Backend;
import com.lanvibex.main.MainActivity;
import com.lanvibex.main.MainScreen;
import com.lanvibex.main.R;
import com.lanvibex.main.fragment.MyFragment;
import com.lanvibex.main.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** The gallery: one picked image, a file of 10 x 10 pixels. */
	public static class Gallery extends ContentProvider {
		/**
		 * Must be assigned before the provider is queried; query reads it without a null check.
		 */
		static File picked;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Any query, whatever its uri, projection or selection, returns one row whose only column,
		 * DATA, is the picked file's absolute path.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {picked.getAbsolutePath()});
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * insert, delete and update change nothing and report no rows; the pick flow only queries.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void tearDown() throws Exception {
		Backend.settle();
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void toastAfter(Activity a, int button, String toast) throws Exception {
		ShadowToast.reset();
		a.findViewById(button).performClick();
		Backend.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void nicknameAndAvatarAreSavedAndLogOutClearsTheCredentials() throws Exception {
		Backend.logIn();
		// The controller is kept so the activity can be paused and resumed after the picked image
		// is delivered.
		ActivityController<PersonDataActivity> controller = Robolectric.buildActivity(PersonDataActivity.class).setup();
		PersonDataActivity data = controller.get();
		assertEquals("VR玩家", text(data, R.id.et_nickname));
		((EditText) data.findViewById(R.id.et_nickname)).setText("新昵称");
		// On success the new nickname also replaces WXUserName in the preferences.
		toastAfter(data, R.id.tv_save, "修改成功!");
		assertEquals("新昵称", PrefUtils.getString(data, "WXUserName", ""));

		// A 10 x 10 PNG written to a temp file; its width of 10 is checked on the My tab later to
		// tell the uploaded picture apart.
		Gallery.picked = File.createTempFile("avatar", ".png");
		FileOutputStream out = new FileOutputStream(Gallery.picked);
		Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Registered under authority media, the authority of the content URI returned below as the
		// pick result.
		Robolectric.buildContentProvider(Gallery.class).create("media");
		data.findViewById(R.id.iv_head).performClick();
		// The head image starts a pick for a result; receiveResult then delivers the content URI
		// as if one image had been chosen.
		Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		controller.pause().resume();
		// The confirm dialog must be showing by now; its positive button starts the upload.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		ShadowToast.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitUntil(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		String stored = PrefUtils.getString(data, "WXHeadImg", "");
		// The stored value is a server path under upload/, not the local file; the assertion
		// message shows what was stored when it fails.
		assertTrue(stored, stored.startsWith("upload/"));

		// the My tab shows the uploaded picture
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ImageView head = (ImageView) MainScreen.myTab(main).getView().findViewById(R.id.bt_head);
		// Waits for a BitmapDrawable exactly 10 pixels wide, the uploaded picture, rather than any
		// other drawable the view may hold first.
		Backend.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 10);
		assertEquals("新昵称", ((TextView) MainScreen.myTab(main).getView().findViewById(R.id.tv_nickname)).getText().toString());

		// Exit finishes the screen and leaves unionid, token and password empty; the default "x"
		// shows each key was written as empty rather than removed.
		data.findViewById(R.id.ll_exit).performClick();
		assertTrue(data.isFinishing());
		assertEquals("", PrefUtils.getString(data, "unionid", "x"));
		assertEquals("", PrefUtils.getString(data, "token", "x"));
		assertEquals("", PrefUtils.getString(data, "password", "x"));
	}

	@Test
	public void changePasswordChecksThenChangesIt() throws Exception {
		Backend.logIn();
		PersonDataActivity data = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		data.findViewById(R.id.ll_alterpwd).performClick();
		Intent next = shadowOf(data).getNextStartedActivity();
		assertEquals(AlterPwdActivity.class.getName(), next.getComponent().getClassName());

		AlterPwdActivity alter = Robolectric.buildActivity(AlterPwdActivity.class, next).setup().get();
		// Checks run in order (phone, then old password, then the two new passwords match), so
		// each toast names the first field still wrong.
		toastAfter(alter, R.id.bt_submit, "请输入手机号");
		((EditText) alter.findViewById(R.id.et_phone)).setText("13800138000");
		toastAfter(alter, R.id.bt_submit, "输入旧密码");
		((EditText) alter.findViewById(R.id.ed_oldpwd)).setText("123456");
		((EditText) alter.findViewById(R.id.ed_newpwd)).setText("111111");
		((EditText) alter.findViewById(R.id.et_affirmpwd)).setText("222222");
		// New password 111111 and confirmation 222222 differ.
		toastAfter(alter, R.id.bt_submit, "两次输入的新密码不一致");
		((EditText) alter.findViewById(R.id.et_affirmpwd)).setText("111111");
		toastAfter(alter, R.id.bt_submit, "修改密码成功");
		assertTrue(alter.isFinishing());
		// After the change, the password key holds an empty string.
		assertEquals("", PrefUtils.getString(alter, "password", "x"));
	}

	@Test
	public void myTabShowsTheUserSignsInOnceADayAndOpensItsScreens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MyFragment my = MainScreen.myTab(main);
		// Logged out, the My tab shows prompts to log in instead of user data.
		assertEquals("立即登录", ((TextView) my.getView().findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("登录后可体验更多功能", ((TextView) my.getView().findViewById(R.id.tv_deadline)).getText().toString());
		// Each of these rows opens LoginActivity while nobody is logged in.
		int[] loginFirst = {R.id.ll_signin, R.id.ll_personal_data, R.id.ll_history, R.id.ll_feedback};
		for (int id : loginFirst) {
			my.getView().findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		Backend.logIn();
		// a stale token is refused
		String token = PrefUtils.getString(main, "token", "");
		PrefUtils.setString(main, "token", "stale");
		// A new MainActivity is built after each preference change, and its tab is the one
		// clicked.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainScreen.myTab(main).getView().findViewById(R.id.ll_signin).performClick();
		Backend.waitUntil(() -> "签到失败！".equals(ShadowToast.getTextOfLatestToast()));
		PrefUtils.setString(main, "token", token);

		ShadowToast.reset();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		my = MainScreen.myTab(main);
		assertEquals("VR玩家", ((TextView) my.getView().findViewById(R.id.tv_nickname)).getText().toString());
		// Values of the seeded user: VIP permission and 100 points.
		assertEquals("权限：VIP", ((TextView) my.getView().findViewById(R.id.tv_deadline)).getText().toString());
		assertEquals("积分：100", ((TextView) my.getView().findViewById(R.id.tv_integral)).getText().toString());

		my.getView().findViewById(R.id.ll_signin).performClick();
		Backend.waitUntil(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// A second sign-in by the same user is refused.
		my.getView().findViewById(R.id.ll_signin).performClick();
		Backend.waitUntil(() -> "签到失败！".equals(ShadowToast.getTextOfLatestToast()));

		// rows and screens are paired by index; logged in, each row opens its own screen.
		int[] rows = {R.id.ll_personal_data, R.id.ll_offline_cache, R.id.ll_history, R.id.ll_help, R.id.ll_feedback, R.id.ll_about};
		Class<?>[] screens = {PersonDataActivity.class, CacheVideoActivity.class, HistoryActivity.class,
				UseHelpActivity.class, FeedbackActivity.class, AboutActivity.class};
		for (int i = 0; i < rows.length; i++) {
			my.getView().findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void helpShowsItsListFeedbackIsSentAndAboutCloses() throws Exception {
		final UseHelpActivity help = Robolectric.buildActivity(UseHelpActivity.class).setup().get();
		// The help text arrives asynchronously, so the wait is on a phrase from it.
		Backend.waitUntil(() -> text(help, R.id.tv_content).contains("选择视频"));
		// each list item on a line of its own
		List<String> lines = new ArrayList<String>();
		for (String line : text(help, R.id.tv_content).split("\n")) {
			// Bullets and surrounding spaces are stripped so items compare by their text; the
			// whole list goes into the failure message.
			lines.add(line.replace("• ", "").trim());
		}
		assertTrue(lines.toString(), lines.containsAll(Arrays.asList("选择视频，点击播放", "戴上VR眼镜观看")));

		Backend.logIn();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Empty feedback is refused with a toast before anything is sent.
		toastAfter(feedback, R.id.ll_save, "内容不许为空！");
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望多一些视频");
		toastAfter(feedback, R.id.ll_save, "反馈提交成功！");
		assertTrue(feedback.isFinishing());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.rl_backimg).performClick();
		assertTrue(about.isFinishing());
	}
}
