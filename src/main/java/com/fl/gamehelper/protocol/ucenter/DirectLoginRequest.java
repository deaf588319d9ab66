/*
 * Sends member/directlogin with an empty command. The caller is identified only by the fields
 * FlRequestBase adds, such as uid, uuid and mac.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/** Logs in as this device's guest account; the server makes it on first sight. */
public class DirectLoginRequest extends FlRequestBase {

	public DirectLoginRequest(DataCollection aDataCollection, GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "member/directlogin";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return new JSONObject();
	}
}
