/*
 * Builds the body of an sms/productidlist call as a single simtype key, with its value set by
 * initData. Call initData before sending; an unset simType leaves the key out, because org.json
 * drops a null put.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the SMS products of a SIM's operator. */
public class SmsProductidListRequest extends FlRequestBase {
	private String simType;

	public SmsProductidListRequest(DataCollection aDataCollection, GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "sms/productidlist";
	}

	public void initData(String aSimType) {
		simType = aSimType;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject command = null;
		try {
			command = new JSONObject();
			command.put("simtype", simType);
		} catch (JSONException e) {
			e.printStackTrace();
			command = null;
		}
		return command;
	}
}
