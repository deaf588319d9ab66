/*
 * onCreate shows the intent's "url" extra in a focused WebView. A key listener takes back presses
 * while the page history can go back, stepping back on key up. With no history left, the key is
 * left to the activity. onPause pauses the WebView whether or not the activity is finishing.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The toolbar's web pages (FLSdkActivity frame 3): the intent's url in a WebView; back steps back
 * in the page history while it can.
 */
public class ToolBarWebWindow {
	private WebView webView;

	public void onCreate(Activity activity, Intent intent) {
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes both the DOWN and UP events of a back press the history can use, so the
				// activity never sees it. goBack runs only on UP, so one press steps back one
				// page.
				if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						webView.goBack();
					}
					return true;
				}
				return false;
			}
		});
		activity.setContentView(webView);
		// Key listeners only get keys while their view has focus, so without this the back key
		// would not reach the listener.
		webView.requestFocus();
		webView.loadUrl(intent.getStringExtra("url"));
	}

	public void onPause(boolean finishing) {
		webView.onPause();
	}
}
