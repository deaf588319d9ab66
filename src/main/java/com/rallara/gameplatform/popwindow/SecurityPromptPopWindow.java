/*
 * The constructor decides at once: it builds and shows the popup only when the stored account's
 * mobileBound is empty, so for a bound account mPopupWindow is never set. The bind button sends
 * the typed number to the user centre through sendRequest. The answer comes back to mHandler as
 * BIND_OK with the response or as BIND_FAILED with the tips. On success the response's properties
 * are saved, the popup closes and the account listener gets 0. "Later" only closes the popup,
 * while "another account" closes it and opens the login popup with the login listener.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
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
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.ucenter.IsRegistorBindingRequest;
import com.fl.gamehelper.protocol.ucenter.IsRegistorBindingResponse;
import com.fl.gamehelper.ui.widget.TipToast;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.sdklog.util.GLogUtils;

/**
 * Asks a player whose account has no bound phone to bind one; shows nothing for a bound account.
 */
public class SecurityPromptPopWindow implements PopWindowInterface {
	/**
	 * The "what" codes sendRequest posts to mHandler: BIND_OK with the response as obj,
	 * BIND_FAILED with the tips text.
	 */
	private static final int BIND_OK = 1;
	private static final int BIND_FAILED = 2;

	private Context context;
	private GameInfo gameInfo;
	private FLOnAccountManagerListener accountListener;
	private FLOnLoginListener loginListener;
	private PopupWindow mPopupWindow;
	/**
	 * Read only when the bind button is tapped.
	 */
	private FLEditText phoneText;

	public SecurityPromptPopWindow(Context context, GameInfo gameInfo,
			FLOnAccountManagerListener accountListener, FLOnLoginListener loginListener) {
		GLogUtils.d("iniwindow", this.getClass().getName());
		this.context = context;
		this.gameInfo = gameInfo;
		this.accountListener = accountListener;
		this.loginListener = loginListener;
		// isEmpty treats both null and "" as unbound.
		if (TextUtils.isEmpty(UserData.getPropertiesInfo(context).mobileBound)) {
			showWindow();
		}
	}

	private void showWindow() {
		float scale = UiPublicFunctions.getScale(context);
		BasePopWindow frame = new BasePopWindow(context, scale, false, false, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(context, frame);
		column.addView(UiPublicFunctions.createText(context,
				UiStringValues.SECURITY_TITLE[UiStringValues.LANGUAGEINDEX], 32));
		column.addView(UiPublicFunctions.createText(context,
				UiStringValues.SECURITY_MESSAGE[UiStringValues.LANGUAGEINDEX], 26));
		// TYPE_CLASS_PHONE brings up the phone keypad; the number is not checked beyond being
		// non-empty.
		phoneText = UiPublicFunctions.createEditText(context,
				UiStringValues.SECURITY_PHONE_HINT[UiStringValues.LANGUAGEINDEX],
				InputType.TYPE_CLASS_PHONE);
		column.addView(phoneText);
		TextView bind = UiPublicFunctions.createButton(context,
				UiStringValues.SECURITY_BIND[UiStringValues.LANGUAGEINDEX], 400, 60);
		bind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bind(phoneText.getText().toString());
			}
		});
		column.addView(bind);

		LinearLayout row = UiPublicFunctions.createRow(context);
		TextView later = UiPublicFunctions.createButton(context,
				UiStringValues.SECURITY_LATER[UiStringValues.LANGUAGEINDEX], 195, 60);
		later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without telling any listener, so the game hears nothing when the player
				// picks "later".
				mPopupWindow.dismiss();
			}
		});
		row.addView(later);
		TextView other = UiPublicFunctions.createButton(context,
				UiStringValues.SECURITY_OTHER[UiStringValues.LANGUAGEINDEX], 195, 60);
		other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// The login popup reports to the login listener handed to this constructor, not to
				// the account listener.
				new LoginPopWindow(context, false, "", "", gameInfo, loginListener);
			}
		});
		row.addView(other);
		column.addView(row);
		// The popup is 524 x 420 design units; showPopWindow casts the context to Activity, so
		// this popup needs an Activity context.
		mPopupWindow = UiPublicFunctions.showPopWindow(context, frame, 524, 420);
	}

	private void bind(String phone) {
		// An empty field shows the hint text as a toast and sends nothing.
		if (TextUtils.isEmpty(phone)) {
			TipToast.getToast(context).show(
					UiStringValues.SECURITY_PHONE_HINT[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		PropertiesInfo account = UserData.getPropertiesInfo(context);
		DataCollection dataCollection = UiPublicFunctions.createDataCollection(context, gameInfo);
		// Sent as a "mobile" "bind" request for the stored username; the same DataCollection
		// serves both the request and the response.
		UiPublicFunctions.sendRequest(context, new IsRegistorBindingRequest(dataCollection,
				account.username, phone, "mobile", "bind", gameInfo),
				new IsRegistorBindingResponse(dataCollection), mHandler, BIND_OK, BIND_FAILED);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BIND_OK:
				((IsRegistorBindingResponse) msg.obj).savePropertiesInfo();
				mPopupWindow.dismiss();
				TipToast.getToast(context).show(
						UiStringValues.SECURITY_BOUND[UiStringValues.LANGUAGEINDEX]);
				accountListener.OnSettingComplete(0);
				break;
			case BIND_FAILED:
				// Shows the user centre's tips and keeps the popup open, so the player can correct
				// the number and tap bind again.
				TipToast.getToast(context).show((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The frame's back button does nothing; the close, "later" and "another account" buttons are
	 * what dismiss the popup.
	 */
	@Override
	public void backbuttonclick() {
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
	}
}
