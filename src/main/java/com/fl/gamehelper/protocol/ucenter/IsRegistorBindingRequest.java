/*
 * Builds the request for the "member/checkregistorbinding" action. The constructor stores a user
 * name, a bound account, a check type and a popen type, and getCommandInfo writes them into the
 * command JSON under fixed keys.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class IsRegistorBindingRequest extends FlRequestBase {

	private String userName;// 用户名
	private String accountBound;
	private String checkType;
	private String popenType;
	public IsRegistorBindingRequest(DataCollection aDataCollection,
			String aUserName, String boundAccount, String aCheckType,String apopenType, GameInfo aGameInfo) {
		super(aDataCollection, aGameInfo);
		mAction = "member/checkregistorbinding";
		userName = aUserName;
		popenType = apopenType;
		checkType = aCheckType;
		accountBound = boundAccount;
	}

    protected JSONObject getCommandInfo(){
		JSONObject command =null;
		try{
			command = new JSONObject();
			command.put("username", userName);
			command.put("accountBound", accountBound);
			command.put("checkType", checkType);
			command.put("popenType", popenType);
		}
		catch(JSONException e){
			e.printStackTrace();
			// A put failure returns null rather than a partly filled command object.
			command = null;
		}
		return command;
	}

}
