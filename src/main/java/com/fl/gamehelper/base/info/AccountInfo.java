/*
 * Copies the stored account for the game once, at construction: the properties, the nickname, and
 * the account id from SinaTokenKeeper. A later login or logout does not change an existing object,
 * so read a fresh one each time. loginStatus is the stored stauts value.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;

/** The stored account as the game sees it, read when made. */
public class AccountInfo {
	private String uuid;
	private String flnickname;
	private String loginStatus;
	private String sign;
	private String sourceid;
	private String timestamp;
	private String uniqueid;

	public AccountInfo(Context context) {
		// One properties read feeds five fields, so those fields all come from the same stored
		// state.
		PropertiesInfo propertiesInfo = UserData.getPropertiesInfo(context);
		uuid = propertiesInfo.uuid;
		flnickname = UserData.getFLNickname(context);
		loginStatus = propertiesInfo.stauts;
		sign = propertiesInfo.sign;
		sourceid = propertiesInfo.sourceid;
		timestamp = propertiesInfo.timestamp;
		uniqueid = SinaTokenKeeper.readAccountId(context);
	}

	public String getUuid() {
		return uuid;
	}

	public String getFlnickname() {
		return flnickname;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public String getSign() {
		return sign;
	}

	public String getSourceid() {
		return sourceid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getUniqueid() {
		return uniqueid;
	}
}
