/*
 * Sends common/callcheck with the call type as the only command key. Call setCalltype before the
 * body is built. Left unset, the null value is dropped by put and the command goes out empty.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports that the game made an SDK call: 1 pay, 2 login, 3 player info. */
public class CallCheckRequest extends FlRequestBase {
	private String calltype;

	public CallCheckRequest(DataCollection aDataCollection, GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "common/callcheck";
	}

	public void setCalltype(String aCalltype) {
		calltype = aCalltype;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject command = null;
		try {
			command = new JSONObject();
			command.put("calltype", calltype);
		} catch (JSONException e) {
			e.printStackTrace();
			command = null;
		}
		return command;
	}
}
