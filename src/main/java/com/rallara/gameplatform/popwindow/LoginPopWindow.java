/*
 * Account login popup, with two entry paths chosen in the constructor. In auto mode the given name
 * and password go straight to login and no window is built, so mPopupWindow stays null. Otherwise
 * the form is shown. The handler's null checks rely on that difference: a failed auto login falls
 * back to the form. A success saves the account, then the password under its username, and then
 * completes the login. Quick start and the Sina button hand off to other screens.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.LoginRequest;
import com.fl.gamehelper.protocol.ucenter.LoginResponse;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.sdklog.util.GLogUtils;

/**
 * Account login: at once with the stored name and password (auto), or a form with the name, the
 * password, quick start and the Sina login.
 */
public class LoginPopWindow implements PopWindowInterface {
	private static final int LOGIN_OK = 1;
	private static final int LOGIN_FAILED = 2;

	private Context context;
	private GameInfo gameInfo;
	private FLOnLoginListener listener;
	private PopupWindow mPopupWindow;
	private FLEditText userNameText;
	private FLEditText passwordText;
	/**
	 * Copied in login so that the handler, which runs later, saves the pair that was actually
	 * sent.
	 */
	private String userName;
	private String password;

	public LoginPopWindow(Context context, boolean auto, String user, String pwd,
			GameInfo gameInfo, FLOnLoginListener listener) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		this.gameInfo = gameInfo;
		this.listener = listener;
		// In auto mode empty stored credentials only show the empty-fields toast: no window opens
		// and the listener is not called.
		if (auto) {
			login(user, pwd);
		} else {
			showWindow();
		}
	}

	private void showWindow() {
		float scale = UiPublicFunctions.getScale(context);
		BasePopWindow frame = new BasePopWindow(context, scale, false, false, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(context, frame);
		column.addView(UiPublicFunctions.createText(context,
				UiStringValues.LOGIN_TITLE[UiStringValues.LANGUAGEINDEX], 32));
		userNameText = UiPublicFunctions.createEditText(context,
				UiStringValues.LOGIN_USERNAME_HINT[UiStringValues.LANGUAGEINDEX],
				InputType.TYPE_CLASS_TEXT);
		column.addView(userNameText);
		passwordText = UiPublicFunctions.createEditText(context,
				UiStringValues.LOGIN_PASSWORD_HINT[UiStringValues.LANGUAGEINDEX],
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		column.addView(passwordText);
		TextView loginButton = UiPublicFunctions.createButton(context,
				UiStringValues.LOGIN_BUTTON[UiStringValues.LANGUAGEINDEX], 400, 60);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field text is read at tap time and checked in login.
				login(userNameText.getText().toString(), passwordText.getText().toString());
			}
		});
		column.addView(loginButton);

		LinearLayout row = UiPublicFunctions.createRow(context);
		TextView quickStart = UiPublicFunctions.createButton(context,
				UiStringValues.LOGIN_QUICKSTART[UiStringValues.LANGUAGEINDEX], 195, 60);
		quickStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Hands the same game info and listener to the quick-start popup, so its outcome
				// reaches the same caller.
				new LoginExNoPopWindow(context, gameInfo, listener);
			}
		});
		row.addView(quickStart);
		TextView sina = UiPublicFunctions.createButton(context,
				UiStringValues.LOGIN_SINA[UiStringValues.LANGUAGEINDEX], 195, 60);
		sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// ThirdLogin's static fields must be set before the activity starts with code 0,
				// because that is how the Sina flow gets the game info and the listener.
				ThirdLogin.gameInfo = gameInfo;
				ThirdLogin.loginListener = listener;
				UiPublicFunctions.startSdkActivity(context, new Intent(), 0);
			}
		});
		row.addView(sina);
		column.addView(row);
		// Form size of 524 by 420 units.
		mPopupWindow = UiPublicFunctions.showPopWindow(context, frame, 524, 420);
	}

	/** An empty name or password is told, not sent. */
	private void login(String user, String pwd) {
		// A value of null or "" stops here. For example, a name "abc" with an empty password only
		// shows LOGIN_EMPTY.
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
			TipToast.getToast(context).show(
					UiStringValues.LOGIN_EMPTY[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		userName = user;
		password = pwd;
		DataCollection dataCollection = UiPublicFunctions.createDataCollection(context, gameInfo);
		UiPublicFunctions.sendRequest(context, new LoginRequest(dataCollection, user, pwd,
				gameInfo), new LoginResponse(dataCollection), mHandler, LOGIN_OK, LOGIN_FAILED);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_OK:
				LoginResponse response = (LoginResponse) msg.obj;
				response.savePropertiesInfo();
				response.saveNickName();
				response.saveipList();
				// The password is written only after the server accepts it, so a failed attempt
				// never replaces a working saved entry.
				PreferenceUtil.savePwd(context, userName, password);
				// Null in auto mode, when no window was built.
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				UiPublicFunctions.completeLogin(context, gameInfo, listener);
				break;
			case LOGIN_FAILED:
				TipToast.getToast(context).show((String) msg.obj);
				listener.OnLoginFailed();
				// A failed auto login opens the form for manual entry. When the form is already up
				// it stays as it is and nothing is rebuilt.
				if (mPopupWindow == null) {
					showWindow();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void backbuttonclick() {
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
		listener.OnLoginCancel();
	}
}
