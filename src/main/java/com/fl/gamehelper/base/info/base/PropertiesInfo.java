/*
 * A mutable copy of the stored account, whose public fields UserData fills in the constructor.
 * Changing a field stores nothing until the object is passed to UserData.putPropertiesInfo.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;

import com.fl.gamehelper.base.info.UserData;

/** The stored account's properties, filled from UserData when made. */
public class PropertiesInfo {
	public String username;
	public String uuid;
	public String accountType;
	public String isChecked;
	public String sourceid;
	public String stauts;
	public String mobileBound;
	public String emailBound;
	public String sign;
	public String timestamp;

	public PropertiesInfo(Context context) {
		UserData.getPropertiesInfo(context, this);
	}
}
