/*
 * Checks FloatToolbar built directly. Position 3 puts its button at bottom right, and its menu
 * opens either the web frame with the toolbar content URL, which back closes, or the account
 * window. hide takes the button off screen.
 */
package com.rallara.gameplatform.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.fl.gamehelper.protocol.UrlDef;
import com.rallara.gameplatform.SdkTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountWindowsTest extends SdkTest {

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String loadedUrl(Activity activity) {
		return shadowOf(find(activity.getWindow().getDecorView(), WebView.class, v -> true))
				.getLastLoadedUrl();
	}

	@Test
	public void toolbarSitsAtItsCornerAndItsMenuOpensTheWebFrameAndTheAccount() throws Exception {
		FloatToolbar toolbar = new FloatToolbar(context, accountListener, loginListener,
				gameInfo, 3, true);
		toolbar.show();
		// show is called twice, and the button checked is whatever popup is latest afterwards.
		toolbar.show();
		PopupWindow button = latestPopup();
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((WindowManager.LayoutParams) button
				.getContentView().getRootView().getLayoutParams()).gravity);
		// Clicking the button opens the menu popup, which then becomes the latest one.
		button.getContentView().performClick();
		findText(latestPopup().getContentView(), "首页").performClick();
		Activity web = startedSdkActivity();
		assertEquals(UrlDef.RALLARA_TOOLBAR_CONTENT_URL, loadedUrl(web));
		// Unlike the agreement frame, back closes this web frame.
		assertTrue(backCloses(web));

		button.getContentView().performClick();
		findText(latestPopup().getContentView(), "账号").performClick();
		// After the account entry is chosen, the latest popup holds the account management text.
		assertNotNull(findText(latestPopup().getContentView(), "账号管理"));
		toolbar.hide();
		assertFalse(button.isShowing());
	}

}
