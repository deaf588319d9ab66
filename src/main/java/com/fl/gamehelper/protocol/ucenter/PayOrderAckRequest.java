/*
 * Builds pay/orderack. initData supplies the florderid, orderid and price values, which go into
 * the command under those keys. Call initData before getRequestData: unset values are null, and
 * put drops them from the command.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Acknowledges that a recorded order was paid. */
public class PayOrderAckRequest extends FlRequestBase {
	private String florderid;
	private String orderid;
	private String price;

	public PayOrderAckRequest(DataCollection aDataCollection, GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "pay/orderack";
	}

	public void initData(String aFlorderid, String aOrderid, String aPrice) {
		florderid = aFlorderid;
		orderid = aOrderid;
		price = aPrice;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject command = null;
		try {
			command = new JSONObject();
			command.put("florderid", florderid);
			command.put("orderid", orderid);
			command.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
			command = null;
		}
		return command;
	}
}
