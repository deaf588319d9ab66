/*
 * Floating button shown over an Activity, with a menu that pops up on tap. The button popup is
 * built once on the first show and reused afterwards; the menu popup is built anew each time it
 * opens. Items either open ManagerAccountPopWindow, passing this toolbar along so a logout can
 * hide it, or start the SDK activity with a web address. hide dismisses both popups. Sizes are
 * scaled by UiPublicFunctions.getScale.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;

/**
 * A small floating button at a corner of the screen (place 0 top left, 1 top right, 2 bottom left,
 * 3 bottom right), round or square; a tap opens its menu: account, home and service.
 */
public class FloatToolbar {
	/**
	 * Indexed by place, so place must be 0 to 3; any other value throws when the button or the
	 * menu is shown.
	 */
	private static final int[] PLACE_GRAVITY = { Gravity.TOP | Gravity.LEFT,
			Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
			Gravity.BOTTOM | Gravity.RIGHT };

	private Context context;
	private FLOnAccountManagerListener accountListener;
	private FLOnLoginListener loginListener;
	private GameInfo gameInfo;
	private int place;
	private boolean round;
	/**
	 * Multiplier read once in the constructor. For example, at scale 1.5 the 90 unit button is 135
	 * pixels.
	 */
	private float scale;
	private PopupWindow buttonWindow;
	private PopupWindow menuWindow;

	public FloatToolbar(Context context, FLOnAccountManagerListener accountListener,
			FLOnLoginListener loginListener, GameInfo gameInfo, int place, boolean round) {
		this.context = context;
		this.accountListener = accountListener;
		this.loginListener = loginListener;
		this.gameInfo = gameInfo;
		this.place = place;
		this.round = round;
		scale = UiPublicFunctions.getScale(context);
	}

	public void show() {
		// The first call builds the drawable, the text and the popup; later calls only re-show
		// that same window.
		if (buttonWindow == null) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
			shape.setColor(Color.rgb(230, 120, 30));
			TextView button = UiPublicFunctions.createText(context, "FL", 30);
			button.setTextColor(Color.WHITE);
			button.setBackgroundDrawable(shape);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap toggles the menu: it closes the menu when it is open, and otherwise
					// builds and shows a new one.
					if (menuWindow != null && menuWindow.isShowing()) {
						menuWindow.dismiss();
					} else {
						showMenu();
					}
				}
			});
			buttonWindow = new PopupWindow(button, (int) (90 * scale), (int) (90 * scale));
		}
		// Keeps a second show from stacking the button window on itself.
		if (!buttonWindow.isShowing()) {
			// The context must be an Activity, because the decor view of its window anchors the
			// popup.
			buttonWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), PLACE_GRAVITY[place], 0, 0);
		}
	}

	/**
	 * Can be called before show, since both popups are null-checked.
	 */
	public void hide() {
		if (menuWindow != null) {
			menuWindow.dismiss();
		}
		if (buttonWindow != null) {
			buttonWindow.dismiss();
		}
	}

	/** The menu stands beside the button, towards the screen's middle. */
	private void showMenu() {
		LinearLayout menu = new LinearLayout(context);
		menu.setBackgroundColor(Color.rgb(43, 58, 85));
		addMenuItem(menu, UiStringValues.TOOLBAR_ACCOUNT[UiStringValues.LANGUAGEINDEX], null);
		addMenuItem(menu, UiStringValues.TOOLBAR_HOME[UiStringValues.LANGUAGEINDEX],
				UrlDef.RALLARA_TOOLBAR_CONTENT_URL);
		addMenuItem(menu, UiStringValues.TOOLBAR_SERVICE[UiStringValues.LANGUAGEINDEX],
				UrlDef.SERVICECENTER_URL);
		// The menu is 390 by 90 units, and it is offset by the button's 90 unit width along the
		// same edge. Because the gravity includes RIGHT for places 1 and 3, that offset counts
		// from the right edge. At scale 1.5 the menu is 585 by 135 pixels, placed 135 pixels in
		// from the corner.
		menuWindow = new PopupWindow(menu, (int) (390 * scale), (int) (90 * scale));
		// Touches outside the menu close it without going through the button's toggle.
		menuWindow.setOutsideTouchable(true);
		menuWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), PLACE_GRAVITY[place],
				(int) (90 * scale), 0);
	}

	/** An item opening the account window, or the web frame on url. */
	private void addMenuItem(LinearLayout menu, String text, final String url) {
		TextView item = UiPublicFunctions.createButton(context, text, 120, 70);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu closes before the next screen opens.
				menuWindow.dismiss();
				if (url == null) {
					// Passing this toolbar lets a logout in the account window hide the button.
					new ManagerAccountPopWindow(context, gameInfo, accountListener,
							loginListener, FloatToolbar.this).showWindow();
				} else {
					Intent intent = new Intent();
					intent.putExtra("url", url);
					// Opens the web frame through startSdkActivity with code 3, passing the
					// address as the url extra.
					UiPublicFunctions.startSdkActivity(context, intent, 3);
				}
			}
		});
		menu.addView(item);
	}
}
