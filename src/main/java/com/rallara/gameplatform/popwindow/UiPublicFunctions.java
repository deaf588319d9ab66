package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.rallara.gameplatform.CheckInterface;
import com.rallara.gameplatform.sdklog.util.GLogUtils;

import java.io.InputStream;

/**
 * Drawing and sizing helpers of the popups, which are laid out in units of a 640-unit design.
 */
public class UiPublicFunctions {
	public static final int forntColor_204 = Color.rgb(204, 204, 204);
	public static final int forntColor_black = Color.BLACK;

	/** Pixels per design unit: the screen's shorter side over 640. */
	public static float getScale(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels) / 640f;
	}

	public static Bitmap getMyBitmap(Context context, String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			GLogUtils.e("UiPublicFunctions", "no picture " + assetPath + ": " + e);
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
		return Integer.parseInt(UserData.getPropertiesInfo(context).stauts);
	}

	/** Reports the login (call type 2) to the vendor's call check. */
	public void initializeAfterLogin(Context context, GameInfo gameInfo) {
		CheckInterface.getInstance(context, gameInfo).reportChcekInterface("2");
	}
}
