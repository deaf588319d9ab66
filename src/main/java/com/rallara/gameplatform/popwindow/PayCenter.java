/*
 * Runs the pay screen inside the SDK activity: onCreate reads the amount, the game's order id, the
 * description and the private data from the intent, builds the panel and posts the order at once.
 * The order reply reaches mHandler, which stores the order address and enables the QQ button, or
 * shows a toast on failure. Tapping the button hands the address to FLQQ through its static field
 * and starts QQ pay. QQ's result, the close button and the activity finishing all go through
 * finish, so the game's listener hears at most one result. The static gameInfo and payListener
 * must be set before the activity starts.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.qqpay.FLQQ;
import com.fl.gamehelper.ui.widget.TipToast;
import com.rallara.gameplatform.listener.FLOnPayListener;
import com.rallara.gameplatform.listener.GetUrlDataListener;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The pay centre (FLSdkActivity frame 1): shows what is bought and the amount, makes the order at
 * the vendor and offers QQ pay. Its result reaches the game's pay listener: 0 paid, 1 closed, -1
 * failed.
 */
public class PayCenter implements PopWindowInterface {
	/**
	 * The "what" codes mHandler receives from the order reply; the message's obj carries the order
	 * address or the failure text.
	 */
	private static final int ORDER_OK = 1;
	private static final int ORDER_FAILED = 2;

	/** Handed over by ShowPayActivity. */
	static GameInfo gameInfo;
	/**
	 * Static so the activity's PayCenter can reach what ShowPayActivity set; starting a second pay
	 * before this one ends replaces both.
	 */
	static FLOnPayListener payListener;

	private Activity activity;
	private int amount;
	private String cporderid;
	private String describe;
	private String merpriv;
	/**
	 * Stays null until ORDER_OK arrives; the QQ button is enabled only after this is set, so its
	 * click never passes null.
	 */
	private String orderUrl;
	private TextView qqPayButton;
	/**
	 * Guards finish, which QQ's result, the close button and onPause can each call, so the
	 * activity closes and the listener is told only once.
	 */
	private boolean finished = false;

	public void onCreate(Activity activity, Intent intent) {
		this.activity = activity;
		// Defaults to 0 when the intent has no "amount" extra.
		amount = intent.getIntExtra("amount", 0);
		cporderid = intent.getStringExtra("cporderid");
		describe = intent.getStringExtra("describe");
		merpriv = intent.getStringExtra("merpriv");

		float scale = UiPublicFunctions.getScale(activity);
		BasePopWindow frame = new BasePopWindow(activity, scale, false, false, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(activity, frame);
		column.addView(UiPublicFunctions.createText(activity,
				UiStringValues.PAY_TITLE[UiStringValues.LANGUAGEINDEX], 32));
		column.addView(UiPublicFunctions.createText(activity, describe, 28));
		column.addView(UiPublicFunctions.createText(activity, String.format(
				UiStringValues.PAY_AMOUNT[UiStringValues.LANGUAGEINDEX], amount), 28));
		qqPayButton = UiPublicFunctions.createButton(activity,
				UiStringValues.PAY_QQ[UiStringValues.LANGUAGEINDEX], 400, 60);
		// Stays disabled until mHandler receives ORDER_OK with the order address.
		qqPayButton.setEnabled(false);
		qqPayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order address is handed over through FLQQ's static field, so it is set again
				// before each new FLQQ.
				FLQQ.FLQQOrderIDURL = orderUrl;
				// describe is passed as both text arguments, and the amount goes as a decimal
				// string, so 6 becomes "6".
				new FLQQ(PayCenter.this.activity, gameInfo, new FLOnPayListener() {

					@Override
					public void OnPayComplete(int code) {
						// QQ's code is passed through unchanged; finish closes the activity and
						// reports the code to the game.
						finish(code);
					}
				}).FLQQPay(describe, describe, String.valueOf(amount));
			}
		});
		column.addView(qqPayButton);
		RelativeLayout page = new RelativeLayout(activity);
		page.setGravity(Gravity.CENTER);
		// The frame is 524 x 366 design units. On a 720 x 1280 screen the scale is 720/640 =
		// 1.125, giving 589 x 411 pixels after truncation.
		page.addView(frame, (int) (524 * scale), (int) (366 * scale));
		activity.setContentView(page);
		// The order is posted only after the page is shown, so the player sees the disabled button
		// while the order is being made.
		createOrder();
	}

	/** Posts the order; the reply's url is the order's address, ending in _orderid. */
	private void createOrder() {
		// Read here only for the account's uuid.
		PropertiesInfo account = new PropertiesInfo(activity);
		String postData;
		try {
			// Only the three game-supplied strings are URL-encoded; appid, coopid, uuid and amount
			// go in as they are. If one of those three strings is null, encode throws, and the
			// catch rethrows it as IllegalStateException.
			postData = "appid=" + gameInfo.getmAppId() + "&coopid=" + gameInfo.getmCoopId()
					+ "&uuid=" + account.uuid + "&amount=" + amount
					+ "&cporderid=" + URLEncoder.encode(cporderid, "UTF-8")
					+ "&describe=" + URLEncoder.encode(describe, "UTF-8")
					+ "&merpriv=" + URLEncoder.encode(merpriv, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		new GetUrlData(activity, "application/x-www-form-urlencoded", UrlDef.PAY_WAP_URL,
				postData, new GetUrlDataListener() {

					@Override
					public void onException(Exception e) {
						// The exception's text becomes the failure message shown after the
						// localized prefix.
						mHandler.obtainMessage(ORDER_FAILED, e.toString()).sendToTarget();
					}

					@Override
					public void onCompleted(int status, byte[] data) {
						try {
							// The body is parsed even when the status is not 200, so the server's
							// "tips" can be shown. A body that is not JSON lands in the catch and
							// shows the exception text instead.
							JSONObject reply = new JSONObject(new String(data, "UTF-8"));
							// Success needs both HTTP 200 and a "url" key. A 200 reply without
							// "url" counts as a failure, with its tips or an empty text, since
							// optString returns "" for a missing key.
							if (status == HttpURLConnection.HTTP_OK && reply.has("url")) {
								mHandler.obtainMessage(ORDER_OK, reply.getString("url"))
										.sendToTarget();
								return;
							}
							mHandler.obtainMessage(ORDER_FAILED, reply.optString("tips"))
									.sendToTarget();
						} catch (Exception e) {
							mHandler.obtainMessage(ORDER_FAILED, e.toString()).sendToTarget();
						}
					}
				});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds PayCenter, so
	 * handleMessage runs there and may touch qqPayButton and the activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_OK:
				orderUrl = (String) msg.obj;
				qqPayButton.setEnabled(true);
				break;
			case ORDER_FAILED:
				// The button stays disabled after a failure, so closing the frame is the only way
				// out, and that reports 1.
				TipToast.getToast(activity).show(
						UiStringValues.PAY_ORDER_FAILED[UiStringValues.LANGUAGEINDEX] + msg.obj);
				break;
			default:
				break;
			}
		}
	};

	private void finish(int code) {
		if (!finished) {
			// Set before the calls below, so any later call through onPause or closewindow returns
			// without a second report.
			finished = true;
			activity.finish();
			payListener.OnPayComplete(code);
		}
	}

	/** Leaving the pay centre without a result closes it. */
	public void onPause(boolean finishing) {
		// Reports only when the activity is really finishing; a pause while it stays, such as
		// another screen coming on top, keeps the pay open.
		if (finishing) {
			finish(1);
		}
	}

	/**
	 * The frame's back button does nothing here; only the close button or the activity finishing
	 * ends the pay.
	 */
	@Override
	public void backbuttonclick() {
	}

	@Override
	public void closewindow() {
		finish(1);
	}
}
