/*
 * Carries the game's identifiers as strings that start empty. A request built before they are set
 * sends empty strings rather than leaving the keys out. FlRequestBase sends the app, company and
 * coop ids and the game version, but not the app key.
 */
package com.fl.gamehelper.base.info;

/** The game's identity at the vendor: read from its manifest by MetaData. */
public class GameInfo {
	private String mAppId = "";
	private String mAppKey = "";
	private String mCompanyId = "";
	private String mCoopId = "";
	private String mGameVersion = "";

	public String getmAppId() {
		return mAppId;
	}

	public void setmAppId(String mAppId) {
		this.mAppId = mAppId;
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public void setmAppKey(String mAppKey) {
		this.mAppKey = mAppKey;
	}

	public String getmCompanyId() {
		return mCompanyId;
	}

	public void setmCompanyId(String mCompanyId) {
		this.mCompanyId = mCompanyId;
	}

	public String getmCoopId() {
		return mCoopId;
	}

	public void setmCoopId(String mCoopId) {
		this.mCoopId = mCoopId;
	}

	public String getmGameVersion() {
		return mGameVersion;
	}

	public void setmGameVersion(String mGameVersion) {
		this.mGameVersion = mGameVersion;
	}
}
