/*
 * Builds the body of a pay/orderrecord call. The constructor fixes the action, initData stores the
 * four order values, and getCommandInfo copies them into a fresh JSON object each time it is
 * called. Call initData before the request is sent; otherwise every field is null and org.json
 * leaves out any key put with a null value.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Records a game's order; the reply gives the vendor's order id. */
public class PayOrderRecordRequest extends FlRequestBase {
	private String cporderid;
	private String merpriv;
	private String amount;
	private String channel;

	public PayOrderRecordRequest(DataCollection aDataCollection, GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "pay/orderrecord";
	}

	public void initData(String aCporderid, String aMerpriv, String aAmount,
			String aChannel) {
		cporderid = aCporderid;
		merpriv = aMerpriv;
		amount = aAmount;
		channel = aChannel;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject command = null;
		try {
			command = new JSONObject();
			command.put("cporderid", cporderid);
			command.put("merpriv", merpriv);
			command.put("amount", amount);
			command.put("channel", channel);
		} catch (JSONException e) {
			e.printStackTrace();
			command = null;
		}
		return command;
	}
}
