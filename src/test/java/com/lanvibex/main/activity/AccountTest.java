/*
 * Robolectric tests drive the account screens (registration, phone and password login, WeChat
 * login and password reset) against a backend started afresh before each test. Each step fills
 * fields, clicks a button and waits for the toast that the backend's answer produces, so
 * assertions read what the user would see rather than task results. The server object kept in the
 * field hands back the code it issued to a number, so a test can submit a wrong code first and
 * then the right one. After each test the static countdown timers of the two code-request tasks
 * are cancelled before the backend is settled.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.lanvibex.backend.BackendServer;
import com.lanvibex.main.Backend;
import com.lanvibex.main.MainActivity;
import com.lanvibex.main.MainScreen;
import com.lanvibex.main.R;
import com.lanvibex.main.tasks.ForgetPwdSendMessTask;
import com.lanvibex.main.tasks.LoginTask;
import com.lanvibex.main.tasks.RequireCodeTask;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Returned by Backend.start in setUp; the tests ask it for the verification code it issued to
	 * a phone number.
	 */
	private BackendServer server;

	@After
	public void tearDown() throws Exception {
		// the code buttons count down for 300 s on a Timer of their own: it ends with the test
		for (Class<?> task : new Class<?>[] {RequireCodeTask.class, ForgetPwdSendMessTask.class}) {
			// The timer is a private static field, read with get(null), so reflection with
			// setAccessible is needed; if either task class had no field of that name,
			// getDeclaredField would throw and fail the teardown.
			Field timer = task.getDeclaredField("timer");
			timer.setAccessible(true);
			// Null when the test never asked for a code, so cancel is called only on a timer that
			// exists.
			if (timer.get(null) != null) {
				((Timer) timer.get(null)).cancel();
			}
		}
		// Called last, once no countdown can post further updates.
		Backend.settle();
	}

	@Before
	public void setUp() throws Exception {
		// Each test starts from the seeded data, such as user 13800138000 with password 123456
		// that the login tests rely on.
		server = Backend.start();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Resetting first keeps a toast from an earlier step from satisfying the wait; the helper
	 * returns once the latest toast equals the expected text.
	 */
	private static void toastAfter(Activity a, int button, String toast) throws Exception {
		ShadowToast.reset();
		a.findViewById(button).performClick();
		Backend.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in through the login screen; true when it closed logged in. */
	private static boolean logIn(String tel, String password) throws Exception {
		// setup takes the activity through create, start and resume so its views can be found and
		// clicked.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, tel);
		type(login, R.id.et_passw, password);
		ShadowToast.reset();
		login.findViewById(R.id.bt_login).performClick();
		// Any toast ends the wait, because success and failure both answer the click.
		Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// Both conditions must hold: a finished screen without the success toast, or the toast
		// without finishing, counts as a failed login.
		return login.isFinishing() && "登录成功".equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerWithTheSentCodeThenLogIn() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.et_phone, "13800138000");
		// 13800138000 is already a user, so the code request is refused and no code is sent.
		toastAfter(reg, R.id.bt_verify, "该账号已注册过");

		type(reg, R.id.et_phone, "13700137000");
		toastAfter(reg, R.id.bt_verify, "验证码已经发送，请注意查收！");
		// Once the code is sent, the button label turns into a countdown in seconds, driven by the
		// timer that tearDown cancels.
		assertTrue(((Button) reg.findViewById(R.id.bt_verify)).getText().toString().endsWith("秒"));
		type(reg, R.id.et_password, "abc123");
		// Chooses a code certain to differ from the issued one: 000000, or 111111 when the server
		// happened to send 000000.
		type(reg, R.id.et_verify, "000000".equals(server.codeFor("13700137000")) ? "111111" : "000000");
		toastAfter(reg, R.id.bt_submit, "注册失败");
		type(reg, R.id.et_verify, server.codeFor("13700137000"));
		type(reg, R.id.et_password, "abc123");
		toastAfter(reg, R.id.bt_submit, "注册成功");
		assertTrue(reg.isFinishing());

		// The password set at registration works on the login screen at once.
		assertTrue(logIn("13700137000", "abc123"));
		// the new user's own token is taken: 签到 on the My tab, left before the answer comes
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainScreen.myTab(main.get()).getView().findViewById(R.id.ll_signin).performClick();
		// The main screen is destroyed before the reply arrives, yet the success toast is still
		// expected.
		main.pause().stop().destroy();
		Backend.waitUntil(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerChecksItsFields() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Empty phone is checked first; 12345678901 then passes that check but fails the format
		// check.
		toastAfter(reg, R.id.bt_verify, "请输入手机号");
		type(reg, R.id.et_phone, "12345678901");
		toastAfter(reg, R.id.bt_verify, "输入手机号格式有误");
		toastAfter(reg, R.id.bt_submit, "请输入验证码");
		type(reg, R.id.et_verify, "123456");
		// Submit checks the code before the password, so with a code typed the next complaint is
		// the missing password.
		toastAfter(reg, R.id.bt_submit, "请输入密码");
	}

	@Test
	public void loginSavesTheUserAndAWrongPasswordFails() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// After a failed login, unionid still has its default value, so nothing from the attempt
		// was stored.
		assertFalse(logIn("13800138000", "wrong"));
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", PrefUtils.getString(app, "unionid", ""));

		assertTrue(logIn("13800138000", "123456"));
		assertEquals("u1001", PrefUtils.getString(app, "unionid", ""));
		assertEquals("VR玩家", PrefUtils.getString(app, "WXUserName", ""));
		assertEquals("100", PrefUtils.getString(app, "jifen", ""));
		assertEquals("13800138000", PrefUtils.getString(app, "tel", ""));
		// The default "x" would come back if the key were absent, so an empty string means the
		// password key exists but is stored empty.
		assertEquals("", PrefUtils.getString(app, "password", "x"));
		// a number that no user has fails as a wrong password does
		assertFalse(logIn("13912345678", "123456"));
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		toastAfter(login, R.id.bt_login, "请输入手机号");
		// Ten digits, one short of a full number, so this fails the format check rather than the
		// empty check.
		type(login, R.id.et_phone, "1380013800");
		toastAfter(login, R.id.bt_login, "输入手机号格式有误");
		type(login, R.id.et_phone, "13800138000");
		toastAfter(login, R.id.bt_login, "请输入密码");
	}

	@Test
	public void weChatLoginGoesThroughTheClientAndEndsAtTheSignInService() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The intent started by the WeChat button is replayed into WXEntryActivity, which carries
		// the flow on to the sign-in service; its failure toast and the entry screen closing are
		// expected.
		login.findViewById(R.id.bt_weixin).performClick();
		Intent answer = shadowOf(login).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		Backend.waitUntil(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(entry.isFinishing());

		// the user refuses in WeChat: the empty screen closes
		WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp no = new SendAuth.Resp();
		no.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		// The denied response goes straight to onResp, and the screen finishes without any toast
		// being awaited.
		refused.onResp(no);
		assertTrue(refused.isFinishing());
	}

	@Test
	public void anUnknownWeChatUserIsRegisteredThenLoggedIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// LoginTask runs directly with profile fields for an id the backend has never seen; the
		// login screen finishing with the success toast shows the user was created and logged in.
		new LoginTask(login, "wx-new-user", "微信用户", "1", "深圳", "广东", "中国", "http://www.media.example/img/wx.png", null).execute();
		Backend.waitUntil(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("微信用户", PrefUtils.getString(login, "WXUserName", ""));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.et_phone, "13800138000");
		toastAfter(forget, R.id.bt_verify, "验证码已经发送，请注意查收！");
		type(forget, R.id.et_password, "654321");
		// Same choice as in registration, a code surely different from the one sent to this
		// number.
		type(forget, R.id.et_verify, "000000".equals(server.codeFor("13800138000")) ? "111111" : "000000");
		toastAfter(forget, R.id.bt_submit, "修改密码失败");
		type(forget, R.id.et_verify, server.codeFor("13800138000"));
		toastAfter(forget, R.id.bt_submit, "修改密码成功");
		assertTrue(forget.isFinishing());

		// After the reset, the old password 123456 fails and the new one 654321 logs in.
		assertFalse(logIn("13800138000", "123456"));
		assertTrue(logIn("13800138000", "654321"));
	}
}
