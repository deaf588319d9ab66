/*
 * Tests LoginPopWindow and SecurityPromptPopWindow built directly, without FlGamePlatform. It
 * covers the form's local check and a refused password, auto login with a stale password, the
 * third-party web login callback, and the phone-binding prompt. field picks the FLEditText at a
 * zero-based position under a view, so in the login form 0 is the account field and 1 the
 * password.
 */
package com.rallara.gameplatform.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.rallara.gameplatform.SdkTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginWindowsTest extends SdkTest {

	private static FLEditText field(View content, int index) {
		int[] seen = { 0 };
		// The counter is new for each call, so index is an absolute position, unlike the shared
		// counter in FlGamePlatformTest.
		return find(content, FLEditText.class, v -> seen[0]++ == index);
	}

	@Test
	public void formRefusesAWrongPasswordAndTellsAnEmptyField() throws Exception {
		server.addAccount("alice", "pw1");
		new LoginPopWindow(context, false, "", "", gameInfo, loginListener);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		// An empty form is refused locally with a toast, and no request reaches the server.
		findText(content, "登录").performClick();
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(server.actions().isEmpty());

		field(content, 0).setText("alice");
		field(content, 1).setText("wrong");
		findText(content, "登录").performClick();
		await(() -> !events.isEmpty());
		assertEquals(List.of("failed"), events);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused password leaves the form open for another try.
		assertTrue(popup.isShowing());

	}

	@Test
	public void autoLoginNeedsNoTypingAndShowsTheFormWhenRefused() throws Exception {
		loginAs("bob");
		// The auto login in loginAs shows no popup at all.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// A wrong stored password makes the auto login fail and fall back to showing the form.
		new LoginPopWindow(context, true, "bob", "stale", gameInfo, loginListener);
		await(() -> lastEvent().equals("failed"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void sinaCallbackLogsTheThirdPartyAccountIn() throws Exception {
		new LoginPopWindow(context, false, "", "", gameInfo, loginListener);
		findText(latestPopupContent(), "新浪微博登录").performClick();
		Activity activity = startedSdkActivity();
		WebView webView = (WebView) find(activity.getWindow().getDecorView(), WebView.class,
				v -> true);
		assertEquals(ThirdLogin.SINA_AUTHORIZE_URL, shadowOf(webView).getLastLoadedUrl());
		// Calls the web client as if the page redirected with the token in the fragment; the SDK
		// takes uid 5001 and the token from it.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				ThirdLogin.SINA_REDIRECT_URL + "#access_token=tk&expires_in=3600&uid=5001");
		await(() -> lastEvent().startsWith("complete U"));
		assertEquals("5001", SinaTokenKeeper.readAccountId(context));
		assertEquals(2, UserData.getUserInfo(context).getmSourceType());
		// The web frame closes once the callback has been handled.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bindPromptBindsAFreePhoneOnlyAndOnlyForAnUnboundAccount() throws Exception {
		loginAs("carol");
		new SecurityPromptPopWindow(context, gameInfo, accountListener, loginListener);
		field(latestPopupContent(), 0).setText("139");
		findText(latestPopupContent(), "绑定").performClick();
		// Phone 139 is free, so carol's bind reports setting 0.
		await(() -> lastEvent().equals("setting 0"));

		loginAs("dave");
		new SecurityPromptPopWindow(context, gameInfo, accountListener, loginListener);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		field(popup.getContentView(), 0).setText("139");
		findText(popup.getContentView(), "绑定").performClick();
		// For dave the same number is already taken, so a toast shows and the prompt stays open;
		// 138 then binds and closes it.
		await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
		field(popup.getContentView(), 0).setText("138");
		findText(popup.getContentView(), "绑定").performClick();
		await(() -> !popup.isShowing());
		assertEquals("138", UserData.getPropertiesInfo(context).mobileBound);

		new SecurityPromptPopWindow(context, gameInfo, accountListener, loginListener);
		// Dave's account now has a bound phone, so a new prompt is built but not shown.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
