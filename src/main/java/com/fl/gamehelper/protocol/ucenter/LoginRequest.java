/*
 * Builds member/login with the name and password given to the constructor as the command keys
 * username and password. Both are fixed at construction, so each attempt needs a new request. The
 * rest of the body is the common set from FlRequestBase.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Logs in with an account's name and password. */
public class LoginRequest extends FlRequestBase {
	private String userName;
	private String password;

	public LoginRequest(DataCollection aDataCollection, String aUserName,
			String aPassword, GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "member/login";
		userName = aUserName;
		password = aPassword;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject command = null;
		try {
			command = new JSONObject();
			command.put("username", userName);
			command.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
			command = null;
		}
		return command;
	}
}
