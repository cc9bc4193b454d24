/*
 * Robolectric tests that drive MainActivity through the Downjoy stub's dialogs, its JsBridge and a
 * local FG server started by FGServer.start. start builds and sets up the activity, optionally
 * granting permissions first. dialog, message and click idle the main looper so that posted work
 * has run, then act on the latest AlertDialog. loggedIn chains serve, start, login and a role
 * report, then polls until the web view has loaded an http page. Each test shares the server,
 * controller, activity and calls fields, and tearDown clears the static Downjoy instance and stops
 * the server so that nothing carries over to the next test.
 */
package com.raldania.sssj.dangle.ui;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.EditText;

import com.downjoy.*;
import com.raldania.sssj.dangle.jsbridge.JsBridge;
import com.raldania.sssj.dangle.wxapi.*;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.permission.PermissionActivity;

import fgserver.FGServer;

import java.lang.reflect.Field;
import java.net.*;
import java.security.Permission;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * start(true) grants these, and the denied-permissions test answers them index by index with
	 * three results.
	 */
	private static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Names of the Downjoy calls the recorder saw, in order; the lifecycle and role tests compare
	 * against it.
	 */
	private final List<String> calls = new ArrayList<String>();
	private HttpServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** Records what reaches Downjoy; its payment answers paid. */
	private final Downjoy recorder = new Downjoy() {
		@Override public void onStart(Activity a) { calls.add("start"); }
		@Override public void onRestart(Activity a) { calls.add("restart"); }
		@Override public void onStop(Activity a) { calls.add("stop"); }
		@Override public void onNewIntent(Activity a, Intent i) { calls.add("newIntent"); }
		@Override public void onActivityResult(Activity a, int r, int c, Intent d) { calls.add("result"); }
		@Override public void destroy() { calls.add("destroy"); }
		// Logs the role id with the level it was given, so a missing level shows as the value the
		// activity filled in.
		@Override public void submitGameRoleData(String si, String sn, String roleId, String rn, long c, long l,
				String level, int t, ResultListener r) { calls.add(roleId + " level " + level); }
		@Override public void openPaymentDialog(Activity a, float m, String o, String n, String d, String i, String e,
				String si, String sn, String ri, String rn, String sign, CallbackListener listener) {
			// 2000 is the status the stub's login uses for success, so this recorder turns every
			// payment into a paid one.
			listener.callback(2000, "");
		}
	};

	@After
	public void tearDown() throws Exception {
		// Nulls the static instance so that the next getInstance builds a fresh stub, without the
		// recorder or a previous test's listener.
		useDownjoy(null);
		// Only serve sets server, and tests that never call it leave the field null.
		if (server != null) {
			server.stop(0);
		}
	}

	private void useDownjoy(Downjoy downjoy) throws Exception {
		// Writes the private static field that getInstance returns while it is non-null, so
		// installing the recorder before start makes the activity use it.
		Field instance = Downjoy.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, downjoy);
	}

	private void serve(String appKey) throws Exception {
		Properties settings = FGServer.settings();
		// The key decides whether the token check passes: loggedIn serves with dangle-test-key and
		// reaches the game page, while the token test serves with wrong-key and expects 签名错误.
		settings.setProperty("FG_APP_KEY", appKey);
		server = FGServer.start(settings);
	}

	private void start(boolean granted) {
		if (granted) {
			// Granted before setup so that onCreate already sees them; start(false) leaves them
			// denied and a PermissionActivity is expected instead.
			shadowOf(app).grantPermissions(PERMISSIONS);
		}
		// setup runs create, start, resume and makes the activity visible, so the start hooks have
		// already fired when a test begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void login(String account) throws Exception {
		((EditText) shadowOf(dialog()).getView()).setText(account);
		// The login dialog's custom view is the stub's account EditText, and the positive button
		// is its 登录.
		click(BUTTON_POSITIVE);
	}

	private void loggedIn() throws Exception {
		serve("dangle-test-key");
		start(true);
		login("player1");
		// No level is given here, and roleReportSendsLevelOrOne expects this report to arrive as
		// level 1.
		bridge().uploadUserInfo("{roleId:'r1',serverId:'s1'}");
		// Polls for up to 100 × 50 ms = 5 s; each dialog() call idles the main looper, so results
		// posted back from the background token check get run between sleeps.
		for (int i = 0; i < 100 && !page().startsWith("http"); i++) {
			Thread.sleep(50);
			dialog();
		}
	}

	private AlertDialog dialog() {
		// Runs pending main-looper tasks first, so that a dialog shown from a posted task exists
		// before the latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private CharSequence message() {
		return shadowOf(dialog()).getMessage();
	}

	private void click(int button) {
		dialog().getButton(button).performClick();
		// Idles again so that the listeners the click triggers, and any dialog they open, are done
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean atLogin() {
		// 当乐登录 is the title of the stub's login dialog.
		return "当乐登录".equals(shadowOf(dialog()).getTitle());
	}

	private String page() {
		// Includes javascript: URLs, which is how the key and lifecycle tests see the music calls
		// made on the page.
		return shadowOf(activity.getX5WebView()).getLastLoadedUrl();
	}

	private JsBridge bridge() {
		return (JsBridge) shadowOf(activity.getX5WebView()).getJavascriptInterface("android");
	}

	private boolean key(int code) {
		return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private String started() {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
		// following start.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startRegistersBridgeAndOpensLogin() {
		start(true);
		assertNotNull(bridge());
		assertTrue(atLogin());
	}

	@Test
	public void loginLoadsGameWithServersToken() throws Exception {
		// Each URL connection asks the default selector for a proxy, so this hook sees every
		// request and fails if gethosturl is requested on the main looper.
		ProxySelector.setDefault(new ProxySelector() {
			@Override public List<Proxy> select(URI uri) {
				assertFalse("UI thread", uri.getPath().endsWith("gethosturl") && Looper.myLooper() == Looper.getMainLooper());
				return List.of(Proxy.NO_PROXY);
			}
			@Override public void connectFailed(URI u, SocketAddress a, java.io.IOException e) { }
		});
		loggedIn();
		// The code parameter must be 36 hex digits and dashes, the length and shape of a UUID
		// string.
		assertTrue(page(), page().matches("http://localhost:18702/h5game\\?code=[0-9a-f-]{36}"));
	}

	@Test
	public void emptyAccountSendsNothingAndCancelAsksToExit() throws Exception {
		start(true);
		AlertDialog login = dialog();
		login("");
		// An empty account gets 2001 from the stub and no newer dialog, so the login dialog is
		// still the latest.
		assertSame(login, dialog());
		// 取消 on login answers 2002, which is expected to open the exit question; its own 取消 must
		// lead back to login.
		click(BUTTON_NEGATIVE);
		assertEquals("确定退出游戏？", message());
		click(BUTTON_NEGATIVE);
		assertTrue(atLogin());
	}

	@Test
	public void tokenCheckFailuresOfferLoginAgain() throws Exception {
		start(true);
		// No server is running yet, so the token check fails and the 重试一次 dialog is expected.
		login("player1");
		assertEquals("检测token异常，请联系客服", message());
		assertEquals("重试一次", dialog().getButton(BUTTON_POSITIVE).getText());
		click(BUTTON_POSITIVE);
		serve("wrong-key");
		login("player1");
		assertEquals("签名错误", message());
		click(BUTTON_POSITIVE);
		assertTrue(atLogin());
	}

	@Test
	public void roleReportSendsLevelOrOne() throws Exception {
		useDownjoy(recorder);
		loggedIn();
		// A full role report whose level 7 must arrive unchanged.
		bridge().uploadUserInfo("{roleId:'r2',roleName:'n',serverId:'s1',serverName:'S',level:'7'}");
		// Text that is not JSON is expected to return an empty string.
		assertEquals("", bridge().uploadUserInfo("not json"));
		// Index 0 holds "start", from setup with the recorder already installed, so the role
		// reports are at 1 and 2.
		assertEquals(List.of("r1 level 1", "r2 level 7"), calls.subList(1, 3));
	}

	@Test
	public void payShowsOrderAndUnpaidAnswers() throws Exception {
		loggedIn();
		// The server's answer for SJ1001 is expected to become a 60元宝 title and ¥6.0; the stub
		// prints the float money after ¥.
		bridge().pay("{order_no:'SJ1001'}");
		assertEquals("60元宝", shadowOf(dialog()).getTitle());
		assertEquals("充值60元宝\n¥6.0", message());
		// The stub's 支付 answers 2001, which must show 支付失败.
		click(BUTTON_POSITIVE);
		assertEquals("支付失败", message());
		click(BUTTON_POSITIVE);
		assertFalse(dialog().isShowing());
		bridge().pay("{order_no:'SJ1001'}");
		// 取消 answers 2002, which must show 取消支付.
		click(BUTTON_NEGATIVE);
		assertEquals("取消支付", message());
	}

	@Test
	public void paidAnswerAndBadPayInfo() throws Exception {
		useDownjoy(recorder);
		loggedIn();
		bridge().pay("{order_no:'SJ1002'}");
		// The recorder answers 2000 at once, so the success message appears without a click.
		assertEquals("支付成功，正在发放道具！", message());
		for (String info : new String[] {"", "not json"}) {
			// Reset so that a toast left from the previous round can't satisfy the check.
			ShadowToast.reset();
			bridge().pay(info);
			assertEquals("支付参数异常，请联系客服", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void logoutClearsPageAndOpensLogin() throws Exception {
		loggedIn();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// setContentView made the web view the content frame's first child, so index 1 is the view
		// added after it, the stub's 当乐 button; its 注销 dialog calls the logout listener.
		content.getChildAt(1).performClick();
		click(BUTTON_POSITIVE);
		assertEquals("about:blank", page());
		assertTrue(atLogin());
	}

	@Test
	public void keysAndExit() {
		start(true);
		// Home is expected to load the page's music-off script.
		key(KeyEvent.KEYCODE_HOME);
		assertEquals("javascript:window.SdkCloseMusicAc()", page());
		// Back must be reported as handled and open the exit question; its 取消 keeps the activity
		// running.
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		click(BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		// Allows every permission check but turns System.exit into an exception, so the JVM keeps
		// running and the finishing state can be checked in the catch.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) { }
			@Override public void checkExit(int status) { throw new SecurityException("exit"); }
		});
		try {
			click(BUTTON_POSITIVE);
			fail("no System.exit");
		} catch (SecurityException e) {
			assertTrue(activity.isFinishing());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void lifecycleReachesPageAndDownjoy() throws Exception {
		useDownjoy(recorder);
		start(true);
		controller.pause();
		assertEquals("javascript:window.SdkCloseMusicAc()", page());
		controller.resume();
		assertEquals("javascript:window.SdkOpenMusicAc()", page());
		// restart runs onRestart and then onStart, which yields the "restart", "start" pair in the
		// expected list.
		controller.pause().stop().restart().newIntent(new Intent());
		Intent settings = new Intent("settings");
		activity.startActivityForResult(settings, 1);
		// Delivers the result to onActivityResult, which must reach Downjoy as "result".
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();
		// The list holds no entries for pause or resume, so those hooks must not reach onStart or
		// onStop.
		assertEquals(List.of("start", "stop", "restart", "start", "newIntent", "result", "stop", "destroy"), calls);
	}

	@Test
	public void deniedPermissionsAskAgainAndOfferSettings() {
		start(false);
		// Peek leaves the intent queued, so started() can still take it and check its class.
		Intent ask = shadowOf(activity).peekNextStartedActivity();
		assertEquals(PermissionActivity.class.getName(), started());
		Robolectric.buildActivity(PermissionActivity.class, ask).create();
		// Reports all three permissions denied, since -1 is PackageManager.PERMISSION_DENIED.
		Robolectric.buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).create().get()
				.onRequestPermissionsResult(1, PERMISSIONS, new int[] {-1, -1, -1});
		assertNull(shadowOf(activity).getNextStartedActivity().getComponent()); // its own request, no new one
		// The positive button of the dialog shown after the denial must start the settings screen
		// for a result with request code 300.
		click(BUTTON_POSITIVE);
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(300, settings.requestCode);
		// Coming back from settings with RESULT_CANCELED must lead to a new permission request.
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertEquals(PermissionActivity.class.getName(), started());
	}

	@Test
	public void rationaleDialogOffersAppsCancel() {
		// With a rationale due for READ_PHONE_STATE, the permission screen shows a dialog whose
		// cancel button must read 取消.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
		start(false);
		Robolectric.buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).create();
		assertEquals("取消", dialog().getButton(BUTTON_NEGATIVE).getText());
	}

	@Test
	public void weChatCallbacksAreExportedAndFinish() throws Exception {
		for (Class<? extends Activity> type : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
			// exported is read from the manifest entry for each WeChat callback activity.
			assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).exported);
			// Each activity must finish both after setup and after a new intent.
			assertTrue(Robolectric.buildActivity(type, new Intent()).setup().newIntent(new Intent()).get().isFinishing());
		}
	}
}
