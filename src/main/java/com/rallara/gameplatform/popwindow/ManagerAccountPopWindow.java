/*
 * Account popup for the player who is logged in. The constructor only stores its inputs;
 * showWindow must be called to read the stored account and build the view. A bind-phone button
 * appears only while no phone is bound. Switch account opens the login form. Logout asks for
 * confirmation first, then marks the stored account's stauts as "0", hides the floating toolbar
 * when one was given, and tells the game.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.sdklog.util.GLogUtils;

/**
 * The logged-in account: its nickname and name, binding a phone, switching account and logout.
 */
public class ManagerAccountPopWindow implements PopWindowInterface {
	private Context context;
	private GameInfo gameInfo;
	private FLOnAccountManagerListener accountListener;
	private FLOnLoginListener loginListener;
	private FloatToolbar floatToolbar;
	private PopupWindow mPopupWindow;

	/** floatToolbar, when given, is hidden on logout. */
	public ManagerAccountPopWindow(Context context, GameInfo gameInfo,
			FLOnAccountManagerListener accountListener, FLOnLoginListener loginListener,
			FloatToolbar floatToolbar) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		this.gameInfo = gameInfo;
		this.accountListener = accountListener;
		this.loginListener = loginListener;
		this.floatToolbar = floatToolbar;
	}

	public void showWindow() {
		// Read on every showWindow, so the view reflects the latest stored account.
		PropertiesInfo account = UserData.getPropertiesInfo(context);
		BasePopWindow frame = new BasePopWindow(context, UiPublicFunctions.getScale(context),
				false, false, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(context, frame);
		column.addView(UiPublicFunctions.createText(context,
				UiStringValues.MANAGER_TITLE[UiStringValues.LANGUAGEINDEX], 32));
		column.addView(UiPublicFunctions.createText(context,
				UserData.getFLNickname(context), 28));
		column.addView(UiPublicFunctions.createText(context,
				UiStringValues.MANAGER_ACCOUNT[UiStringValues.LANGUAGEINDEX]
						+ account.username, 24));
		// With no bound number, a button leads to SecurityPromptPopWindow; with one, the number is
		// shown as text instead.
		if (TextUtils.isEmpty(account.mobileBound)) {
			TextView bind = UiPublicFunctions.createButton(context,
					UiStringValues.SECURITY_BIND[UiStringValues.LANGUAGEINDEX], 400, 60);
			bind.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					new SecurityPromptPopWindow(context, gameInfo, accountListener,
							loginListener);
				}
			});
			column.addView(bind);
		} else {
			column.addView(UiPublicFunctions.createText(context,
					UiStringValues.MANAGER_BOUND[UiStringValues.LANGUAGEINDEX]
							+ account.mobileBound, 24));
		}
		LinearLayout row = UiPublicFunctions.createRow(context);
		TextView switchAccount = UiPublicFunctions.createButton(context,
				UiStringValues.SECURITY_OTHER[UiStringValues.LANGUAGEINDEX], 195, 60);
		switchAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Opens an empty login form; the current account's stored status is left as it is.
				new LoginPopWindow(context, false, "", "", gameInfo, loginListener);
			}
		});
		row.addView(switchAccount);
		TextView logout = UiPublicFunctions.createButton(context,
				UiStringValues.MANAGER_LOGOUT[UiStringValues.LANGUAGEINDEX], 195, 60);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing changes until the player confirms in the dialog.
				askLogout();
			}
		});
		row.addView(logout);
		column.addView(row);
		mPopupWindow = UiPublicFunctions.showPopWindow(context, frame, 524, 420);
	}

	private void askLogout() {
		AlertDialogPopWindow dialog = new AlertDialogPopWindow(context);
		dialog.setTitle(UiStringValues.MANAGER_LOGOUT[UiStringValues.LANGUAGEINDEX]);
		dialog.setMessage(UiStringValues.MANAGER_LOGOUT_MESSAGE[UiStringValues.LANGUAGEINDEX]);
		dialog.setOnClickListener(new AlertDialogPopWindow.DialogClickListener() {

			@Override
			public void ClickOk() {
				// The account is read again at confirm time, so only stauts changes and the other
				// stored fields are kept. The status is written before OnLogout, so the game
				// already sees it when the callback arrives.
				PropertiesInfo account = UserData.getPropertiesInfo(context);
				account.stauts = "0";
				UserData.putPropertiesInfo(context, account);
				if (floatToolbar != null) {
					floatToolbar.hide();
				}
				mPopupWindow.dismiss();
				accountListener.OnLogout();
			}

			@Override
			public void ClickCancel() {
			}
		});
		dialog.show();
	}

	@Override
	public void backbuttonclick() {
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
	}
}
