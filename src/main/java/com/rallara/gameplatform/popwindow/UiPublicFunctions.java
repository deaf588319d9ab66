/*
 * Static helpers shared by the popups and SDK frames: widgets sized by getScale, rounded
 * background bitmaps, asset loading, starting FLSdkActivity on a frame, and user-centre requests
 * answered through Handler messages. Sizes passed in are design units multiplied by the scale, so
 * a popup keeps its proportions on any screen. The view builders create Android views and so
 * belong on the UI thread; showPopWindow needs an Activity as its context. completeLogin links the
 * login frames to the call check report and the stored account.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;
import com.rallara.gameplatform.CheckInterface;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.sdklog.util.GLogUtils;

import java.io.InputStream;

/**
 * Drawing and sizing helpers of the popups, which are laid out in units of a 640-unit design.
 */
public class UiPublicFunctions {
	/**
	 * The light grey used for every createText line.
	 */
	public static final int forntColor_204 = Color.rgb(204, 204, 204);
	public static final int forntColor_black = Color.BLACK;

	/** Pixels per design unit: the screen's shorter side over 640. */
	public static float getScale(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Takes the shorter side, so portrait and landscape give the same factor. For 1080 x 1920
		// it is 1080/640 = 1.6875, making a 400-unit button 675 pixels wide.
		return Math.min(metrics.widthPixels, metrics.heightPixels) / 640f;
	}

	public static Bitmap getMyBitmap(Context context, String assetPath) {
		try {
			// The path is relative to the assets folder, such as POPWINDOWPICPATH followed by a
			// file name.
			InputStream in = context.getAssets().open(assetPath);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed after decoding, also when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			GLogUtils.e("UiPublicFunctions", "no picture " + assetPath + ": " + e);
			// A missing asset or any other failure is logged and gives null; decodeStream also
			// returns null, without throwing, for data it cannot decode.
			return null;
		}
	}

	public static Drawable getMyDrable(Context context, String assetPath) {
		return bitmapToDrawable(getMyBitmap(context, assetPath));
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static Bitmap createRoundedWhiteBackBround(int width, int height) {
		return createRoundedBackBround(width, height, Color.WHITE);
	}

	/** The pressed look of createRoundedWhiteBackBround. */
	public static Bitmap createRoundedWhiteBackBround_click(int width, int height) {
		return createRoundedBackBround(width, height, Color.rgb(190, 190, 190));
	}

	private static Bitmap createRoundedBackBround(int width, int height, int color) {
		// A new ARGB_8888 bitmap on each call, so the corners outside the rounded rectangle stay
		// transparent.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height),
				height / 4f, height / 4f, paint);
		return bitmap;
	}

	public static int getAPIlevel(Context context) {
		return Build.VERSION.SDK_INT;
	}

	/** The stored account's stauts: 0 logged out (or no account), 1 logged in. */
	public static int getLoginStatus(Context context) {
		// stauts must hold a decimal number; parseInt throws NumberFormatException for null or any
		// other text.
		return Integer.parseInt(UserData.getPropertiesInfo(context).stauts);
	}

	/** Reports the login (call type 2) to the vendor's call check. */
	public void initializeAfterLogin(Context context, GameInfo gameInfo) {
		CheckInterface.getInstance(context, gameInfo).reportChcekInterface("2");
	}

	/** Reports the login, then gives the stored account to the listener. */
	public static void completeLogin(Context context, GameInfo gameInfo,
			FLOnLoginListener listener) {
		// The check report is sent first; the listener then gets uuid, sign and timestamp from
		// AccountInfo, so callers save the login response before this, as ThirdLogin's handler
		// does.
		new UiPublicFunctions().initializeAfterLogin(context, gameInfo);
		AccountInfo accountInfo = new AccountInfo(context);
		listener.OnLoginComplete(accountInfo.getUuid(), accountInfo.getSign(),
				accountInfo.getTimestamp());
	}

	/** Starts FLSdkActivity on the given frame; put the frame's extras before. */
	public static void startSdkActivity(Context context, Intent intent, int frmtype) {
		// FLSdkActivity chooses its screen from "frmtype": 0 Sina login, 1 pay centre, 2 user
		// agreement, 3 toolbar web page.
		intent.setClass(context, FLSdkActivity.class);
		intent.putExtra("frmtype", frmtype);
		// NEW_TASK lets a non-Activity context start the activity; without it, startActivity from
		// such a context throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static DataCollection createDataCollection(Context context, GameInfo gameInfo) {
		DataCollection dataCollection = new DataCollection(context);
		dataCollection.setmGameInfo(gameInfo);
		return dataCollection;
	}

	/**
	 * Sends the request to the user centre; the handler gets okWhat with the response, or
	 * failWhat with the tips.
	 */
	public static void sendRequest(Context context, FlRequestBase request,
			ResponseData response, final Handler handler, final int okWhat,
			final int failWhat) {
		// A new engine for each request; its callbacks only post messages, so the handler's thread
		// does all the work with the result.
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onResult(ResponseData aData) {
				handler.obtainMessage(okWhat, aData).sendToTarget();
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				// Both failure paths put a tips string in obj; the callers' handlers cast it to
				// String.
				handler.obtainMessage(failWhat, aErrorInfo.mErrorTips).sendToTarget();
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				handler.obtainMessage(failWhat, aData.tips).sendToTarget();
			}
		}, context);
		// The request's address is overwritten here, so every request goes to this user-centre
		// address whatever it carried before.
		request.setmUrl(UrlDef.UCENTER_TEST_URL);
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(response);
		mDataEngine.connection();
	}

	/** Shows the view in a popup of width x height design units at the screen's centre. */
	public static PopupWindow showPopWindow(Context context, View content, int width,
			int height) {
		float scale = getScale(context);
		PopupWindow popupWindow = new PopupWindow(content, (int) (width * scale),
				(int) (height * scale));
		// Focusable so the popup's text fields can take typing and receive the keyboard.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
		// The context is cast to Activity to reach its window, so any other context throws
		// ClassCastException; the popup is centred with zero offsets.
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		return popupWindow;
	}

	/** A centred column laid under the frame's buttons. */
	public static LinearLayout createColumn(Context context, BasePopWindow frame) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		// 20 design units of space above the first line.
		column.setPadding(0, (int) (20 * getScale(context)), 0, 0);
		// Added at index 0 and so drawn first, which keeps it under the frame's later children; it
		// fills the whole frame.
		frame.addView(column, 0, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		return column;
	}

	/** A centred row for buttons side by side. */
	public static LinearLayout createRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_HORIZONTAL);
		return row;
	}

	/** A line of text in the popups' light grey, size in design units. */
	public static TextView createText(Context context, String text, int size) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(forntColor_204);
		// COMPLEX_UNIT_PX makes the size follow the screen instead of the user's font setting:
		// size 32 at scale 1.125 gives 36 pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * getScale(context));
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	/** A field on rounded white, 400 x 60 design units. */
	public static FLEditText createEditText(Context context, String hint, int inputType) {
		float scale = getScale(context);
		FLEditText editText = new FLEditText(context);
		editText.setHint(hint);
		editText.setInputType(inputType);
		editText.setTextColor(forntColor_black);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		// The background bitmap is made at the field's exact pixel size, so its rounded corners
		// are not stretched.
		editText.setBackgroundDrawable(bitmapToDrawable(createRoundedWhiteBackBround(
				(int) (400 * scale), (int) (60 * scale))));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (400 * scale), (int) (60 * scale));
		params.topMargin = (int) (15 * scale);
		editText.setLayoutParams(params);
		return editText;
	}

	/** A rounded white button with black text, grey while pressed; size in design units. */
	public static TextView createButton(Context context, String text, int width, int height) {
		float scale = getScale(context);
		// Final so the touch listener can rebuild backgrounds of the same pixel size.
		final int buttonWidth = (int) (width * scale);
		final int buttonHeight = (int) (height * scale);
		TextView button = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth,
				buttonHeight);
		params.topMargin = (int) (15 * scale);
		params.leftMargin = params.rightMargin = (int) (5 * scale);
		button.setLayoutParams(params);
		button.setText(text);
		button.setTextColor(forntColor_black);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundDrawable(bitmapToDrawable(createRoundedWhiteBackBround(
				buttonWidth, buttonHeight)));
		button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Each press builds a fresh grey bitmap, and the release builds a fresh white
					// one.
					v.setBackgroundDrawable(bitmapToDrawable(
							createRoundedWhiteBackBround_click(buttonWidth, buttonHeight)));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(bitmapToDrawable(
							createRoundedWhiteBackBround(buttonWidth, buttonHeight)));
				}
				// Returning false leaves the event unconsumed, so the button's click listener
				// still fires.
				return false;
			}
		});
		return button;
	}
}
