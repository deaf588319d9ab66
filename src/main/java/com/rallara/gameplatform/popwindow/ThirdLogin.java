/*
 * onCreate loads the authorize page in a WebView and watches each navigation; the first address
 * starting with the redirect is parsed instead of loaded. With both uid and token present, the
 * token is kept and a third-party login request goes to the user centre. Without them, the page's
 * error reaches mHandler as a failure. mHandler closes the activity on any message, completes the
 * login on success or toasts and calls OnLoginFailed otherwise. Its finished flag keeps onPause
 * from also reporting a cancel. gameInfo and loginListener must be set before frame 0 starts.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.widget.TipToast;
import com.rallara.gameplatform.listener.FLOnLoginListener;

/**
 * The Sina sign-in (FLSdkActivity frame 0): Sina's authorize page in a WebView; its callback
 * address carries the Sina uid and access token, which log the player in as a Sina account
 * (source 2). Back cancels.
 */
public class ThirdLogin {
	public static final String SINA_REDIRECT_URL = "http://uc.vendor.example/uc/sina/callback";
	public static final String SINA_AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize?response_type=token&display=mobile&redirect_uri="
			+ SINA_REDIRECT_URL;
	private static final int LOGIN_OK = 1;
	private static final int LOGIN_FAILED = 2;

	/** Handed over by the login window that opened this frame. */
	static GameInfo gameInfo;
	static FLOnLoginListener loginListener;

	private Activity activity;
	/**
	 * Set by mHandler before the activity finishes, so onPause reports a cancel only when the
	 * player left before the login ended.
	 */
	private boolean finished = false;

	public void onCreate(Activity activity, Intent intent) {
		this.activity = activity;
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A prefix match, so any query or fragment after the callback address still
				// counts. Returning true stops the WebView from loading the callback address
				// itself.
				if (url.startsWith(SINA_REDIRECT_URL)) {
					onCallback(url);
					return true;
				}
				return false;
			}
		});
		activity.setContentView(webView);
		webView.loadUrl(SINA_AUTHORIZE_URL);
	}

	/** The token comes in the address's fragment (or its query). */
	private void onCallback(String url) {
		// For ".../callback#access_token=T&uid=U" the part after '#' becomes
		// "?access_token=T&uid=U", which Uri.parse reads as a query. With neither '#' nor '?',
		// indexOf gives -1, the whole url follows "?", and uid and token come back null.
		Uri values = Uri.parse("?" + url.substring(url.indexOf(url.contains("#") ? '#' : '?') + 1));
		String uid = values.getQueryParameter("uid");
		String accessToken = values.getQueryParameter("access_token");
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
			// The page's "error" value is the failure text, null when the page sent none.
			mHandler.obtainMessage(LOGIN_FAILED, values.getQueryParameter("error")).sendToTarget();
			return;
		}
		// The token is stored before the login request, so it stays kept even if that request
		// fails.
		SinaTokenKeeper.keepAccessToken(activity, uid, accessToken);
		DataCollection dataCollection = UiPublicFunctions.createDataCollection(activity, gameInfo);
		// Only the uid goes into the request, with source "2"; the access token itself is not
		// sent.
		UiPublicFunctions.sendRequest(activity, new ThirdAuthLoginRequest(dataCollection, "", "",
				"", "", "", "2", uid, gameInfo), new ThirdAuthLoginResponse(dataCollection),
				mHandler, LOGIN_OK, LOGIN_FAILED);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message ends the frame, a failure as well as a success; finished is set first so
			// onPause reports no cancel.
			finished = true;
			activity.finish();
			switch (msg.what) {
			case LOGIN_OK:
				ThirdAuthLoginResponse response = (ThirdAuthLoginResponse) msg.obj;
				response.savePropertiesInfo();
				response.saveNickName();
				response.saveipList();
				// completeLogin runs after the response has saved the account, so the listener
				// receives the new account's values.
				UiPublicFunctions.completeLogin(activity, gameInfo, loginListener);
				break;
			case LOGIN_FAILED:
				TipToast.getToast(activity).show((String) msg.obj);
				loginListener.OnLoginFailed();
				break;
			default:
				break;
			}
		}
	};

	/** Leaving the frame before the login ended cancels it. */
	public void onPause(boolean finishing) {
		// Cancels only when the activity is finishing and mHandler has not yet reported a result.
		if (finishing && !finished) {
			finished = true;
			loginListener.OnLoginCancel();
		}
	}
}
