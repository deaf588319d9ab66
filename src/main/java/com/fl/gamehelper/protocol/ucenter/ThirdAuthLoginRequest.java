/*
 * Builds the body of a member/thirdauthlogin call. All seven profile values arrive through the
 * constructor, which also fixes the action, so no other setup call is needed. getCommandInfo
 * copies them into a new JSON object on each call. Any value passed as null is left out of the
 * body, because org.json drops a null put. A JSONException makes the method return null.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Logs in with a third-party account: its source (2 Sina) and its id there. */
public class ThirdAuthLoginRequest extends FlRequestBase {
	private String city;
	private String gender;
	private String profileImage;
	private String province;
	private String screenName;
	private String sourceId;
	private String uniqueIdentify;

	public ThirdAuthLoginRequest(DataCollection aDataCollection, String aCity,
			String aGender, String aProfileImage, String aProvince,
			String aScreenName, String aSourceId, String aUniqueIdentify,
			GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "member/thirdauthlogin";
		city = aCity;
		gender = aGender;
		profileImage = aProfileImage;
		province = aProvince;
		screenName = aScreenName;
		sourceId = aSourceId;
		uniqueIdentify = aUniqueIdentify;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject command = null;
		try {
			command = new JSONObject();
			command.put("city", city);
			command.put("gender", gender);
			command.put("profileImage", profileImage);
			command.put("province", province);
			command.put("screenName", screenName);
			// Keys go out exactly as written here, so sourceid is all lower case while the other
			// keys are camel case.
			command.put("sourceid", sourceId);
			command.put("uniqueIdentify", uniqueIdentify);
		} catch (JSONException e) {
			e.printStackTrace();
			command = null;
		}
		return command;
	}
}
