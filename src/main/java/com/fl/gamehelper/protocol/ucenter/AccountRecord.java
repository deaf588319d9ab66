/*
 * A holder filled field by field through setters. Fields start null and each setter overwrites
 * one.
 */
package com.fl.gamehelper.protocol.ucenter;

/** One account of the account records list. */
public class AccountRecord {
	private String mUuid;
	private String mUserName;
	private String mShowName;
	private String mSourceId;
	private String mAcountType;

	public void setmUuid(String mUuid) {
		this.mUuid = mUuid;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public void setmShowName(String mShowName) {
		this.mShowName = mShowName;
	}

	public void setmSourceId(String mSourceId) {
		this.mSourceId = mSourceId;
	}

	public void setmAcountType(String mAcountType) {
		this.mAcountType = mAcountType;
	}
}
