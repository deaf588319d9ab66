/*
 * Quick-start popup. The constructor builds and shows it at once, so creating an instance is
 * enough. "Enter" sends a DirectLoginRequest through UiPublicFunctions.sendRequest, and the reply
 * comes back to mHandler as LOGIN_OK with the response or LOGIN_FAILED with a message. "Account"
 * swaps this popup for the login form. The close button cancels the login. The handler and the
 * listeners share the popup and the login listener held in the fields.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.DirectLoginRequest;
import com.fl.gamehelper.protocol.ucenter.DirectLoginResponse;
import com.fl.gamehelper.ui.widget.TipToast;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.sdklog.util.GLogUtils;

/**
 * Quick start for a player with no stored account: enter the game as this device's guest, or log
 * in with an account.
 */
public class LoginExNoPopWindow implements PopWindowInterface {
	/**
	 * Message codes handed to sendRequest and matched in mHandler; both windows use the same
	 * values, each with its own handler.
	 */
	private static final int LOGIN_OK = 1;
	private static final int LOGIN_FAILED = 2;

	private Context context;
	private GameInfo gameInfo;
	private FLOnLoginListener listener;
	private PopupWindow mPopupWindow;

	public LoginExNoPopWindow(Context context, GameInfo gameInfo, FLOnLoginListener listener) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		this.gameInfo = gameInfo;
		this.listener = listener;
		showWindow();
	}

	private void showWindow() {
		float scale = UiPublicFunctions.getScale(context);
		BasePopWindow frame = new BasePopWindow(context, scale, false, false, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(context, frame);
		column.addView(UiPublicFunctions.createText(context,
				UiStringValues.LOGIN_QUICKSTART[UiStringValues.LANGUAGEINDEX], 32));
		column.addView(UiPublicFunctions.createText(context,
				UiStringValues.LOGINEX_MESSAGE[UiStringValues.LANGUAGEINDEX], 26));
		TextView enter = UiPublicFunctions.createButton(context,
				UiStringValues.LOGINEX_ENTER[UiStringValues.LANGUAGEINDEX], 400, 60);
		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tap builds a fresh DataCollection and request, so nothing carries over
				// from an earlier attempt.
				DataCollection dataCollection = UiPublicFunctions.createDataCollection(
						context, gameInfo);
				UiPublicFunctions.sendRequest(context, new DirectLoginRequest(dataCollection,
						gameInfo), new DirectLoginResponse(dataCollection), mHandler, LOGIN_OK,
						LOGIN_FAILED);
			}
		});
		column.addView(enter);
		TextView account = UiPublicFunctions.createButton(context,
				UiStringValues.LOGINEX_ACCOUNT[UiStringValues.LANGUAGEINDEX], 400, 60);
		account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login form opens with auto off and empty name and password, so it shows its
				// fields rather than logging in.
				mPopupWindow.dismiss();
				new LoginPopWindow(context, false, "", "", gameInfo, listener);
			}
		});
		column.addView(account);
		// Popup size of 524 by 366 units, passed to showPopWindow.
		mPopupWindow = UiPublicFunctions.showPopWindow(context, frame, 524, 366);
	}

	/**
	 * Created along with the window, so it binds to the looper of the constructing thread. The
	 * window must be built on the main thread for the UI work below.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_OK:
				DirectLoginResponse response = (DirectLoginResponse) msg.obj;
				// The account data, nickname and address list are saved before completeLogin runs,
				// so the login completes with them already stored.
				response.savePropertiesInfo();
				response.saveNickName();
				response.saveipList();
				mPopupWindow.dismiss();
				UiPublicFunctions.completeLogin(context, gameInfo, listener);
				break;
			case LOGIN_FAILED:
				// On failure the popup stays open for another try, shows the server's text and
				// tells the game OnLoginFailed.
				TipToast.getToast(context).show((String) msg.obj);
				listener.OnLoginFailed();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The back button is ignored, so only close or a choice ends this window.
	 */
	@Override
	public void backbuttonclick() {
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
		listener.OnLoginCancel();
	}
}
