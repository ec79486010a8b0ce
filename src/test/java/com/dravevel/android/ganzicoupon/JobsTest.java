/*
 * Robolectric tests that drive the app through login, QR scanning and team confirmation against
 * BackEnd, which one HTTP server in the same JVM serves for the whole class. Each helper builds on
 * the one before: clickLogin submits the login form, login follows to the scanner and opens its
 * camera, scan feeds it a synthetic frame, and openDetails follows the scan to DetailInfoActivity.
 * Replies reach the UI through the main looper, so results are read through await, which idles the
 * looper until they appear.
 */
package com.dravevel.android.ganzicoupon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravevel.android.ganzicoupon.common.RequestData;
import com.dtr.zxing.activity.CaptureActivity1;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackEnd;
import z.com.basic.SpFile;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	static final LocalDate TODAY = LocalDate.now();

	@BeforeClass
	public static void startBackEnd() throws Exception {
		// Port 0 lets the server take any free port, so the url is built from the port it actually
		// bound.
		System.setProperty("ganzicoupon.rooturl", "http://127.0.0.1:" + BackEnd.start(0).getAddress().getPort() + BackEnd.PATH);
	}

	/**
	 * Polls up to 1000 times about 10 ms apart, running the main looper's pending tasks before
	 * each check. It returns the first non-null value, or null after roughly ten seconds.
	 */
	static <T> T await(Callable<T> found) throws Exception {
		T value = null;
		for (int i = 0; value == null && i < 1000; i++, Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			value = found.call();
		}
		return value;
	}

	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A ProgressDialog is also an AlertDialog, so it counts as no message;
		// await(JobsTest::message) therefore waits past a loading dialog to the reply's dialog.
		return dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage().toString();
	}

	static TextView view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	static LoginActivity clickLogin(String name, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		view(login, R.id.et_login_name).setText(name);
		view(login, R.id.et_login_password).setText(password);
		view(login, R.id.btn_login).performClick();
		return login;
	}

	static CaptureActivity1 login(String name, String password) throws Exception {
		LoginActivity login = clickLogin(name, password);
		// The login reply arrives asynchronously, so the scanner intent is awaited; a successful
		// login must also finish the login screen.
		Intent next = await(() -> shadowOf(login).getNextStartedActivity());
		assertTrue(login.isFinishing());
		CaptureActivity1 scanner = Robolectric.buildActivity(CaptureActivity1.class, next).setup().get();
		// The SurfaceView set as the content view is the first child of android.R.id.content. Its
		// shadow holder never fires callbacks on its own, so they are called by hand to run
		// surfaceCreated and open the camera.
		SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		return scanner;
	}

	// A 640x480 NV21 frame of the text's QR code
	static void scan(CaptureActivity1 scanner, String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
		// The Y plane comes first, 640×480 bytes row by row, followed by half as many chroma
		// bytes, 460800 bytes in all. Byte i is pixel (i % 640, i / 640); for example, byte 641 is
		// (1, 1). Dark modules are 0, light ones are 255, and chroma is the neutral 128.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int i = 0; i < frame.length; i++) {
			frame[i] = (byte) (i >= 640 * 480 ? 128 : code.get(i % 640, i / 640) ? 0 : 255);
		}
		// camera is private, so it is read by reflection. The scanner interprets the frame with
		// the preview size it recorded, which must be the 640×480 built here.
		shadowOf((Camera) ReflectionHelpers.getField(scanner, "camera")).invokePreviewCallback(frame);
	}

	static DetailInfoActivity openDetails(String name, String password) throws Exception {
		CaptureActivity1 scanner = login(name, password);
		// T1001 is the only team BackEnd answers for.
		scan(scanner, "T1001");
		return Robolectric.buildActivity(DetailInfoActivity.class, await(() -> shadowOf(scanner).getNextStartedActivity())).setup().get();
	}

	static String confirm(DetailInfoActivity details) {
		view(details, R.id.btn_detail_sure).performClick();
		// Read without waiting, which suits checks that fail before a request; for server replies
		// the caller awaits message() instead.
		return message();
	}

	@Test
	public void loginSavesTheAccountAndOpensTheScanner() throws Exception {
		// The expected text is the hotel account's id, uname, name and okey from BackEnd.ACCOUNTS,
		// in that order, so all four must be stored under these keys.
		login("hotel", "123456");
		assertEquals("1王经理甘孜大酒店hotel", SpFile.getString("leaderId") + SpFile.getString("leaderName")
				+ SpFile.getString("teamDestination") + SpFile.getString("userType"));
	}

	@Test
	public void loginChecksItsInput() throws Exception {
		LoginActivity login = clickLogin("hotel", "");
		// An empty password leaves an animation on the field and raises no dialog, so nothing was
		// sent.
		assertNotNull(view(login, R.id.et_login_password).getAnimation());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		clickLogin("hotel", "654321");
		assertEquals("账号或密码错误", await(JobsTest::message));
		// With no active network the error is asserted without await, so it must be shown before
		// any request is made.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		clickLogin("hotel", "123456");
		assertEquals("网络异常，请检查您的网络！", message());
	}

	@Test
	public void scannerBackKeyRefillsTheSavedLogin() throws Exception {
		CaptureActivity1 scanner = login("scenic", "654321");
		// Back starts LoginActivity, and the new screen must show the name and password that were
		// saved at login.
		scanner.onBackPressed();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
		assertEquals("scenic654321", view(login, R.id.et_login_name).getText() + "" + view(login, R.id.et_login_password).getText());
	}

	@Test
	public void twoBackPressesLeave() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
	}

	@Test
	public void aScannedTeamOpensItsDetailsOnce() throws Exception {
		CaptureActivity1 scanner = login("scenic", "654321");
		scan(scanner, "T1001");
		Intent details = await(() -> shadowOf(scanner).getNextStartedActivity());
		assertEquals(DetailInfoActivity.class.getName(), details.getComponent().getClassName());
		// teamInfo carries the reply's JSON text, which includes the team field.
		assertTrue(details.getStringExtra("teamInfo").contains("\"team\":\"T1001\""));
		// The scanner ignores the repeated text, and T9999 gets BackEnd's not-found reply.
		// getNextStartedActivity removed the intent it returned above, so null means neither later
		// scan opened anything.
		scan(scanner, "T1001");
		scan(scanner, "T9999");
		assertEquals("未找到该团队", await(JobsTest::message));
		assertNull(shadowOf(scanner).getNextStartedActivity());
	}

	@Test
	public void detailsShowTheTeamWithoutTheHotelsDateRow() throws Exception {
		DetailInfoActivity scenic = openDetails("scenic", "654321");
		assertEquals(TODAY + "32人张导成都夕阳红旅行团GZ-20261216-01", view(scenic, R.id.tv_travel_time).getText() + "" + view(scenic, R.id.tv_team_num).getText()
				+ view(scenic, R.id.tv_guide_name).getText() + view(scenic, R.id.tv_travel_name).getText() + view(scenic, R.id.tv_travel_num).getText());
		// The date-picking row and its divider appear only for the hotel account, as the next test
		// shows.
		assertFalse(scenic.findViewById(R.id.ll_choose_time).isShown() || scenic.findViewById(R.id.include_desc_line).isShown());
	}

	/**
	 * Sets the GPS provider's last known location, which confirming requires, as the scenic test
	 * shows.
	 */
	static void locate(Activity activity) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(30.05);
		location.setLongitude(101.96);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(location.getProvider(), location);
	}

	@Test
	public void hotelConfirmsADayPickedFromCheckInToTodayOnce() throws Exception {
		DetailInfoActivity hotel = openDetails("hotel", "123456");
		assertTrue(hotel.findViewById(R.id.ll_choose_time).isShown() && hotel.findViewById(R.id.include_desc_line).isShown());
		hotel.findViewById(R.id.ll_choose_time).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The choices run from BackEnd's kssj, two days back, up to today rather than to its jssj,
		// tomorrow. Today is preselected at position 2.
		assertEquals("[" + TODAY.minusDays(2) + ", " + TODAY.minusDays(1) + ", " + TODAY + "]", Arrays.toString(shadowOf(dialog).getItems()));
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(1);
		assertEquals(TODAY.minusDays(1).toString(), view(hotel, R.id.tv_choose_time).getText().toString());
		view(hotel, R.id.tv_choose_personnum).setText("30");
		locate(hotel);
		confirm(hotel);
		assertEquals("确认成功：" + TODAY.minusDays(1) + " 实到30人", await(JobsTest::message));
		// BackEnd keeps each account id plus date it has confirmed, so confirming the same day
		// again is refused.
		confirm(hotel);
		assertEquals("该团队" + TODAY.minusDays(1) + "已确认", await(JobsTest::message));
	}

	@Test
	public void scenicConfirmsTodayAfterItsChecks() throws Exception {
		DetailInfoActivity scenic = openDetails("scenic", "654321");
		// The checks run in order: the head count comes first, then the location.
		assertEquals("请提供准确的实际人数！", confirm(scenic));
		view(scenic, R.id.tv_choose_personnum).setText("28");
		assertEquals("请检查是否开启定位功能！", confirm(scenic));
		locate(scenic);
		confirm(scenic);
		assertEquals("确认成功：" + TODAY + " 实到28人", await(JobsTest::message));
		shadowOf((ConnectivityManager) scenic.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("网络异常，请检查您的网络！", confirm(scenic));
		// Destroying the activity must unregister its location listeners.
		scenic.onDestroy();
		assertTrue(shadowOf((LocationManager) scenic.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void longToastShowsCountPlusOneTimes() throws Exception {
		RequestData.showLongToast("团队已确认", 1);
		Thread.sleep(3500);
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
