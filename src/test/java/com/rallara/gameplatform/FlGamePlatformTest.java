/*
 * Exercises FlGamePlatform as a game would: init and crash reporting, version update and download,
 * the login paths, account management, the toolbar, the agreement frame and the pay calls. Each
 * test builds a fresh Activity and wires the shared listeners from SdkTest. It then checks the
 * popups, dialogs, toasts and FLSdkActivity frames the SDK produces, and the calls and orders the
 * server records. Listener calls land in the shared events list, so most checks read lastEvent or
 * the whole list.
 */
package com.rallara.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl_standard.kit.preferences.PreferencesUtil;
import com.rallara.gameplatform.listener.FLOnShortMessageFinishedListener;
import com.rallara.gameplatform.popwindow.DownloadFile;
import com.rallara.gameplatform.popwindow.FLEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job of the SDK as a game calls it, against the stand-in vendor server. */
public class FlGamePlatformTest extends SdkTest {
	private Activity game;
	private FlGamePlatform platform;

	@Before
	public void setUpGame() throws Exception {
		// DownloadFile keeps a static instance, and clearing it keeps one test's download state
		// out of the next.
		clearStatic(DownloadFile.class, "inStance");
		FlGamePlatform.dialogFlag = true;
		game = Robolectric.buildActivity(Activity.class).setup().get();
		platform = new FlGamePlatform(game);
		platform.setLoginListener(loginListener);
		platform.setPayListener(payListener);
		platform.setAcountManagerListener(accountListener);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Waits for a shown popup holding this text; gives its content. */
	private static View awaitPopup(String text) throws Exception {
		// The popup must be showing and hold the text, because the latest popup can be an older
		// one while the SDK's network work is still running.
		await(() -> latestPopup() != null && latestPopup().isShowing()
				&& findText(latestPopupContent(), text) != null);
		return latestPopupContent();
	}

	@Test
	public void initActivatesTheDeviceAndReportsCrashesWithThePlayer() throws Exception {
		assertEquals("205", platform.FlGetFlCoopId());
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// This previous handler writes to events, so the assert below proves the handler installed
		// during init passes the exception on after reporting.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> events.add("previous " + e.getMessage()));
		try {
			platform.FlGamePlatformInit();
			// The wait ends once ServiceInfo holds a non-empty uid.
			await(() -> !ServiceInfo.getUid(context).isEmpty());
			platform.FLSGamePlayerInfo("Example", "r1", "Hero", "S1");
			await(() -> server.callTypes("1001").contains("3"));
			// Called directly on the test thread, so the report can be checked without a thread
			// dying.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new IllegalStateException("boom"));
			assertEquals(List.of("previous boom"), events);
			String report = server.crashReports().get(0);
			assertTrue(report, report.contains("boom") && report.contains("\"rolename\":\"Hero\"")
					&& report.contains("\"appid\":\"1001\""));
		} finally {
			// Restores the original handler so later tests are not affected.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void updateCheckLogsInWithoutAnUpdateAndDownloadsANewerVersion() throws Exception {
		// With no newer version on the server, the update check goes straight on to the login
		// popup.
		platform.FLGameVersionUpdate();
		awaitPopup("账号登录");
		// Once the server offers version 4, the second check shows the update dialog instead of
		// the login.
		server.setNewestVersion("1001", 4, "http://dl.vendor.example/game-4.apk");
		platform.FLGameVersionUpdate();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitPopup("正在下载新版本…");
		DownloadManager downloads = context.getSystemService(DownloadManager.class);
		// The download id is read from the preferences file the SDK writes and is used to find the
		// DownloadManager request, whose URI must be the offered link.
		long id = new PreferencesUtil(context, "versionUpdateFileSize").getLong("DownloadId");
		assertEquals("http://dl.vendor.example/game-4.apk",
				shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
	}

	@Test
	public void aDownloadedApkIsOfferedAtItsStoredSizeAndDeletedOtherwise() throws Exception {
		// The file name and folder must match where the SDK looks for a finished apk.
		File apk = new File(Environment.getExternalStorageDirectory(),
				"Download/flsdkdownload/1001appid3code.apk");
		apk.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[10]);
		out.close();
		PreferencesUtil sizes = new PreferencesUtil(context, "versionUpdateFileSize");
		// A stored size of 10 equals the 10 bytes written, so the file counts as complete and the
		// install dialog shows. With 11 the sizes differ and the file is deleted.
		sizes.putLong("versionDownSize", 10);
		platform.FLGameVersionUpdate();
		assertEquals("新版本已下载完成，请安装",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		sizes.putLong("versionDownSize", 11);
		platform.FLGameVersionUpdate();
		assertFalse(apk.exists());
	}

	@Test
	public void formLoginCompletesStoresThePasswordAndAsksToBind() throws Exception {
		String uuid = server.addAccount("alice", "pw1");
		platform.FlLogin(false);
		View form = awaitPopup("账号登录");
		int[] seen = { 0 };
		// seen is shared across both finds. The first find stops at field 0 and leaves seen at 1;
		// in the second find field 0 tests 1 == 2 and field 1 tests 2 == 2, so the password goes
		// into the second field.
		find(form, FLEditText.class, v -> seen[0]++ == 0).setText("alice");
		find(form, FLEditText.class, v -> seen[0]++ == 2).setText("pw1");
		findText(form, "登录").performClick();
		// The sign is expected as 32 hex digits and the timestamp as digits.
		await(() -> lastEvent().matches("complete " + uuid + " [0-9a-f]{32} \\d+"));
		assertEquals("pw1", PreferenceUtil.getPwd(context, "alice"));
		await(() -> server.callTypes("1001").contains("2"));
		// The account-security prompt is expected only after the login has been reported to the
		// server.
		awaitPopup("账号安全");
	}

	@Test
	public void autoLoginNeedsNoForm() throws Exception {
		String uuid = loginAs("bob");
		platform.FlLogin(true);
		// Two events: the one from loginAs and the one from this auto login.
		await(() -> events.size() == 2 && lastEvent().startsWith("complete " + uuid));
		awaitPopup("账号安全");
	}

	@Test
	public void quickStartGivesTheDevicesGuestEachTime() throws Exception {
		// Two quick starts on one device must give the same guest uuid, which is the second word
		// of each event.
		for (int i = 1; i <= 2; i++) {
			platform.FlLoginEx();
			findText(awaitPopup("进入游戏"), "进入游戏").performClick();
			int logins = i;
			await(() -> events.size() == logins);
		}
		assertEquals(events.get(0).split(" ")[1], events.get(1).split(" ")[1]);
		assertTrue(UserData.getUserInfo(context).getmUserName().startsWith("guest"));
	}

	@Test
	public void sinaAutoLoginUsesTheKeptSinaAccount() throws Exception {
		UserInfo sina = new UserInfo();
		sina.setmSourceType(2);
		UserData.saveUserInfo(context, sina);
		// With a kept third-party token and source type 2, auto login goes through that account
		// without a form, and the user name becomes src2_ plus the kept id 5001.
		SinaTokenKeeper.keepAccessToken(context, "5001", "tk");
		platform.FlLogin(true);
		await(() -> lastEvent().startsWith("complete U"));
		assertEquals("src2_5001", UserData.getUserInfo(context).getmUserName());
	}

	@Test
	public void accountManageTellsALoggedOutPlayerAndLogsOutOnlyWhenConfirmed() throws Exception {
		platform.FlAccountManage();
		// Before login, only a toast shows.
		assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
		String uuid = loginAs("erin");
		assertEquals(uuid, platform.FlAccountInfo()[0]);
		// Index 2 of the account info is the login status as a string.
		assertEquals("1", platform.FlAccountInfo()[2]);
		assertEquals(1, platform.FlLoginStatus());
		platform.FlAccountManage();
		View window = latestPopupContent();
		assertNotNull(findText(window, "账号：erin"));
		assertNotNull(findText(window, UserData.getFLNickname(context)));
		// Cancel runs first, so the status must still be 1 on the second pass; confirm then logs
		// out.
		for (String answer : new String[] { "取消", "确定" }) {
			assertEquals(1, platform.FlLoginStatus());
			findText(window, "注销").performClick();
			findText(latestPopupContent(), answer).performClick();
		}
		assertEquals("logout", lastEvent());
		assertEquals("0", platform.FlAccountInfo()[2]);
		assertEquals(0, platform.FlLoginStatus());
	}

	@Test
	public void toolbarShowsHidesAndFollowsPauseAndResume() {
		platform.FlShowToolBar(1);
		PopupWindow button = latestPopup();
		// Position 1 puts the button at top right; AccountWindowsTest shows position 3 giving
		// bottom right.
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((WindowManager.LayoutParams) button
				.getContentView().getRootView().getLayoutParams()).gravity);
		platform.onPause();
		assertFalse(button.isShowing());
		platform.onResume();
		assertTrue(button.isShowing());
		platform.FlHideToolBar();
		assertFalse(button.isShowing());
		// Once hidden, the button must not come back on resume.
		platform.onResume();
		assertFalse(button.isShowing());
	}

	@Test
	public void agreementAnswersEachButtonAndKeepsBackOff() {
		// Each answer opens a new frame, and the events list records which listener call each
		// button made.
		for (String answer : new String[] { "同意", "不同意" }) {
			platform.FlShowUserAgreement(agreementListener);
			Activity page = startedSdkActivity();
			assertEquals(UrlDef.RALLARA_PROTOCAL_URL, shadowOf(find(page.getWindow()
					.getDecorView(), WebView.class, v -> true)).getLastLoadedUrl());
			// Back must not close the agreement frame.
			assertFalse(backCloses(page));
			findText(page.getWindow().getDecorView(), answer).performClick();
			assertTrue(page.isFinishing());
		}
		assertEquals(List.of("agree", "disagree"), events);
	}

	@Test
	public void payOpensThePayCentreAndUnpaidQQPayReportsMinusOne() throws Exception {
		platform.FlUniPayAsyn("Example", 6, "cp-p1", "60 gems", "m");
		View page = startedSdkActivity().getWindow().getDecorView();
		assertNotNull(findText(page, "60 gems"));
		assertNotNull(findText(page, "金额：6元"));
		// Waits for the pay button to become enabled, since clicking a disabled view does nothing.
		await(() -> findText(page, "QQ钱包支付").isEnabled());
		findText(page, "QQ钱包支付").performClick();
		await(() -> !events.isEmpty());
		// Leaving the order unpaid gives code -1.
		assertEquals(List.of("pay -1"), events);
		await(() -> server.callTypes("1001").contains("1"));
	}

	@Test
	public void checkPaymentReportsZeroOnlyOnceTheOrderIsPaid() throws Exception {
		platform.FlUniPayAsyn("Example", 6, "cp-c1", "60 gems", "m");
		startedSdkActivity();
		// Waits until the order is recorded, so the check queries an order the server holds.
		await(() -> server.payOrders().size() == 1);
		platform.FlCheckPaySuccess("cp-c1", payListener);
		await(() -> events.contains("pay -1"));
		server.markPaid("cp-c1");
		platform.FlCheckPaySuccess("cp-c1", payListener);
		await(() -> events.contains("pay 0"));
	}

	@Test
	public void smsPayFailsUnpaidAndSucceedsOnceTheOrderIsPaid() throws Exception {
		// The permission and SIM ids are set so the SDK can read the phone state that SMS pay
		// uses.
		shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = game.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSubscriberId("460001234567890");
		shadowOf(telephony).setDeviceId("860000000000001");
		FLOnShortMessageFinishedListener sms = new FLOnShortMessageFinishedListener() {
			public void OnSuccess() {
				events.add("sms ok");
			}

			public void OnFail() {
				events.add("sms fail");
			}
		};
		platform.StartFLShortMessage("cp-s1", "60 gems", "6", "m", "1", "0", sms);
		await(() -> events.size() == 1);
		assertEquals("sms fail", lastEvent());
		// The amount passed as 6 reaches the recorded order.
		assertEquals("6", server.payOrders().get(0).get("amount"));
		// Only the second order, cp-s2, is paid before it starts, so the first fails and the
		// second succeeds.
		server.markPaid("cp-s2");
		platform.StartFLShortMessage("cp-s2", "60 gems", "6", "m", "1", "0", sms);
		await(() -> events.size() == 2);
		assertEquals("sms ok", lastEvent());
	}

	@Test
	public void smsProductListActivatesTheDeviceAndGivesItsSimTypesTable() throws Exception {
		server.addSmsProduct("1", "A1", "N1");
		server.addSmsProduct("1", "A2", "N2");
		server.addSmsProduct("2", "B1", "M1");
		// Only products of SIM type 1 are expected in the JSON, each keyed by its first value.
		platform.checkSmsProductList("1", list -> events.add(list));
		await(() -> !events.isEmpty());
		assertEquals("{\"A1\":\"N1\",\"A2\":\"N2\"}", events.get(0));
		assertFalse(ServiceInfo.getUid(context).isEmpty());
	}

	@Test
	public void orderRecordThenAckAndAnUnknownOrdersAckIsRefused() throws Exception {
		platform.PayOrderRecord("cp-r1", "m", "6", "1", result -> events.add(result));
		await(() -> lastEvent().startsWith("FL"));
		// The FL order id returned by the record is acked with amount 6. Acking an order the
		// server lacks, through the overload without an amount, gives -1.
		platform.PayOrderAck(lastEvent(), "receipt-1", "6", result -> events.add("ack " + result));
		await(() -> lastEvent().equals("ack 0"));
		platform.PayOrderAck("FL-none", "receipt-2", result -> events.add("ack " + result));
		await(() -> lastEvent().equals("ack -1"));
	}
}
