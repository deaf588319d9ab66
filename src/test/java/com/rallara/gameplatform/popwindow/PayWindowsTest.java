/*
 * Tests the pay centre under Robolectric. openPayCentre builds a ShowPayActivity for one game
 * order and takes the activity that startedSdkActivity gives. It checks the product and amount
 * texts, then waits until the QQ wallet button is enabled and confirms that the stub server
 * received an order with that cporderid. Each test then acts on that page and compares the strings
 * recorded in events.
 */
package com.rallara.gameplatform.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;

import com.rallara.gameplatform.SdkTest;

import java.util.List;

import org.junit.Test;

public class PayWindowsTest extends SdkTest {

	/** Opens the pay centre for cporderid and waits for the button that the order enables. */
	private Activity openPayCentre(String cporderid) throws Exception {
		new ShowPayActivity(context, gameInfo, payListener, 6, cporderid, "60 gems", "m");
		Activity activity = startedSdkActivity();
		View page = activity.getWindow().getDecorView();
		assertNotNull(findText(page, "60 gems"));
		assertNotNull(findText(page, "金额：6元"));
		await(() -> findText(page, "QQ钱包支付").isEnabled());
		// payOrders lists every order the server holds, so the match is by this test's cporderid
		// rather than by the count of orders.
		assertTrue(server.payOrders().stream().anyMatch(o -> cporderid.equals(o.get("cporderid"))));
		return activity;
	}

	@Test
	public void payCentreMakesTheOrderAndItsCloseReportsOne() throws Exception {
		Activity activity = openPayCentre("cp-1");
		assertFalse(backCloses(activity));
		BasePopWindow frame = find(activity.getWindow().getDecorView(), BasePopWindow.class,
				v -> true);
		// Child 1 is the frame's second button; one click must produce exactly one event, "pay 1",
		// and finish the activity.
		frame.getChildAt(1).performClick();
		assertEquals(List.of("pay 1"), events);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void qqPayWithQQInstalledFetchesThePrepayValuesAndReportsTheWalletsUnpaidAnswer() throws Exception {
		// Robolectric's package manager knows this package only once it is installed here; without
		// it the Tenpay stub's lookup throws NameNotFoundException and reports QQ as missing.
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.versionName = "8.9.0";
		shadowOf(context.getPackageManager()).installPackage(qq);
		Activity activity = openPayCentre("cp-3");
		findText(activity.getWindow().getDecorView(), "QQ钱包支付").performClick();
		// The prepay call and the stub's broadcast complete later, so the test waits for the first
		// event instead of asserting at once.
		await(() -> !events.isEmpty());
		// The Tenpay stub always broadcasts "failed", and the pay centre reports that as -1.
		assertEquals(List.of("pay -1"), events);
		assertTrue(server.actions().contains("/vendorpay4j/gateway/prepay/"));
		assertTrue(activity.isFinishing());
	}

}
