/*
 * Has two constructors with two jobs. The seven-argument one stores gameInfo and the listener in
 * PayCenter's statics and starts frame 1 with the order in the extras. The three-argument one asks
 * for the pay status of an order serial and reports through its own listener. Status results reach
 * mHandler, whose message "what" is itself the code passed to the listener.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.rallara.gameplatform.listener.FLOnPayListener;
import com.rallara.gameplatform.listener.GetUrlDataListener;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Opens the pay centre for a game's order, or asks whether a game's order was paid.
 */
public class ShowPayActivity {
	/**
	 * Set only by the status constructor; in the pay-centre path PayCenter reports to the listener
	 * instead.
	 */
	private FLOnPayListener listener;

	public ShowPayActivity(Context context, GameInfo gameInfo, FLOnPayListener listener,
			int amount, String cporderid, String describe, String merpriv) {
		// Must be set before the activity starts, since PayCenter reads both statics while
		// creating the order in onCreate.
		PayCenter.gameInfo = gameInfo;
		PayCenter.payListener = listener;
		Intent intent = new Intent();
		intent.putExtra("amount", amount);
		intent.putExtra("cporderid", cporderid);
		intent.putExtra("describe", describe);
		intent.putExtra("merpriv", merpriv);
		UiPublicFunctions.startSdkActivity(context, intent, 1);
	}

	/** Reports 0 when the order of this serial is paid, -1 otherwise. */
	public ShowPayActivity(Context context, String orderSerial, FLOnPayListener listener) {
		this.listener = listener;
		// The serial is appended to the check address without encoding, and the request is posted
		// with an empty body.
		new GetUrlData(context, "application/x-www-form-urlencoded",
				UrlDef.CHECKPAY_WAP_URL + orderSerial, "", new GetUrlDataListener() {

					@Override
					public void onException(Exception e) {
						mHandler.sendEmptyMessage(-1);
					}

					@Override
					public void onCompleted(int status, byte[] data) {
						boolean paid = false;
						try {
							// Paid only on HTTP 200 with "paystatus" equal to 1. optInt reads a
							// missing field as 0, and a parse error leaves paid false, so every
							// failure reports -1.
							paid = status == HttpURLConnection.HTTP_OK
									&& new JSONObject(new String(data, "UTF-8"))
											.optInt("paystatus") == 1;
						} catch (Exception e) {
							e.printStackTrace();
						}
						mHandler.sendEmptyMessage(paid ? 0 : -1);
					}
				});
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what is 0 or -1 and goes to the listener as the result code.
			listener.OnPayComplete(msg.what);
		}
	};
}
