/*
 * Sends common/callcheckstatus with an empty command. The body carries only the game, account and
 * device fields that FlRequestBase adds.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/** Asks whether the game has reported every SDK call type. */
public class CallCheckStatusRequest extends FlRequestBase {

	public CallCheckStatusRequest(DataCollection aDataCollection, GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "common/callcheckstatus";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return new JSONObject();
	}
}
