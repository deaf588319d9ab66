/*
 * A plain holder of account fields. It reads and stores nothing itself, so each value stays as
 * last set. The int fields start at 0 and the strings at null, and isLogin has only a getter, so
 * from this class alone it stays 0.
 */
package com.fl.gamehelper.base.info;

/** The stored account, as UserData reads and saves it. */
public class UserInfo {
	private String mUserName;
	private String mUUid;
	/**
	 * Held as an int, unlike the sourceid string in PropertiesInfo.
	 */
	private int mSourceType;
	private String mToken;
	private String mSign;
	private String mTimeStamp;
	private String flnickname;
	private int isLogin;

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmUUid() {
		return mUUid;
	}

	public void setmUUid(String mUUid) {
		this.mUUid = mUUid;
	}

	public int getmSourceType() {
		return mSourceType;
	}

	public void setmSourceType(int mSourceType) {
		this.mSourceType = mSourceType;
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public String getmSign() {
		return mSign;
	}

	public void setmSign(String mSign) {
		this.mSign = mSign;
	}

	public String getmTimeStamp() {
		return mTimeStamp;
	}

	public void setmTimeStamp(String mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}

	public String getFlnickname() {
		return flnickname;
	}

	public void setFlnickname(String flnickname) {
		this.flnickname = flnickname;
	}

	public int getIsLogin() {
		return isLogin;
	}
}
