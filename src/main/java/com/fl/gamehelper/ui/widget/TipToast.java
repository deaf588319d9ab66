/*
 * Wraps Toast around the context it was made from. getToast builds a new wrapper on every call.
 * show places a short toast at the default spot, while showAtTop pins it to the top centre with no
 * offset.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Short messages to the player; call on the main thread. */
public class TipToast {
	private Context mContext;

	private TipToast(Context context) {
		mContext = context;
	}

	public static TipToast getToast(Context context) {
		return new TipToast(context);
	}

	public void show(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	public void showAtTop(String text) {
		Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
}
