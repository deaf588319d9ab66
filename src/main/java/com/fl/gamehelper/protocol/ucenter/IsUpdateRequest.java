/*
 * Builds the update-check request for the "common/checkupdate" action. The constructor keeps an
 * app id, coop id and version code, getCommandInfo puts them under "appid", "coopid" and
 * "versioncode", and the getters return the same stored strings.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class IsUpdateRequest extends FlRequestBase {
	private String appid;
	private String coopid;
	private String versioncode;
	
	  
	public IsUpdateRequest(DataCollection aDataCollection,GameInfo aGameInfo,String mAppid,String mCoopid,String mVersioncode) {
		super(aDataCollection,aGameInfo);
		mAction = "common/checkupdate";
		appid =mAppid;
		coopid =mCoopid;
		versioncode = mVersioncode;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject command =null;
		try{
			command = new JSONObject();
			command.put("appid", appid);
			command.put("coopid", coopid);
			command.put("versioncode", versioncode);
		}
		catch(JSONException e){
			e.printStackTrace();
			// A JSONException yields null rather than a partly filled command.
			command = null;
		}
		return command;
	}
	
	public String getAppid() {
		return appid;
	}
	public String getCoopid() {
		return coopid;
	}
	public String getVersion() {
		return versioncode;
	}

}
