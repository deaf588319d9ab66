/*
 * Builds the qqpay/prepay call. initData sets the subject, body, total_fee and order id that
 * getCommandInfo puts in the command, so call it before getRequestData. A value left null is
 * dropped from the command, since put with null removes the key. total_fee goes out as the string
 * given, with no conversion.
 */
package com.fl.gamehelper.protocol.ucenter;

import android.content.Context;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the QQ wallet's values to pay an order of the pay centre. */
public class GetQQPayInfoRequest extends FlRequestBase {
	private String subject;
	private String body;
	private String total_fee;
	private String orderId;

	public GetQQPayInfoRequest(Context aContext, DataCollection aDataCollection,
			GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "qqpay/prepay";
	}

	public void initData(String aSubject, String aBody, String aTotal_fee,
			String aOrderId) {
		subject = aSubject;
		body = aBody;
		total_fee = aTotal_fee;
		orderId = aOrderId;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject command = null;
		try {
			command = new JSONObject();
			command.put("subject", subject);
			command.put("body", body);
			command.put("total_fee", total_fee);
			command.put("orderid", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
			command = null;
		}
		return command;
	}
}
