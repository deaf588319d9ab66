/*
 * Names the common/activeuser action with an empty command object. The server thus sees only the
 * common caller fields that FlRequestBase adds.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/** Activates this device for the game; the reply gives the device's uid. */
public class ActiveUserRequest extends FlRequestBase {

	public ActiveUserRequest(DataCollection aDataCollection, GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "common/activeuser";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return new JSONObject();
	}
}
