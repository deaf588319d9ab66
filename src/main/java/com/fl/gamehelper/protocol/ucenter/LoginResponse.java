/*
 * Parses a login response: the nickname comes from the optional "member" object and the server
 * addresses from the required "iplist" array, joined by ListToString. Each value reaches UserData
 * only when the caller invokes the matching save method after parsing.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.UserData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends FlResponseBase {

	private String nickname;
	private String ipList;
	private List<String> ipArrayList;
	public void saveNickName() {
		UserData.setFLNickname(iDataSource.Context(),nickname);
	}
	
	public void saveipList() {
		UserData.setFLipList(iDataSource.Context(),ipList);
		
	}
	
	public String getNickname() {
		return nickname;
	}

	public LoginResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
		try{
			if(iRootJsonNode.has("member")) {
				JSONObject memberJson = iRootJsonNode.getJSONObject("member");
				fetchUser(memberJson);
			}
			 
			JSONArray iplistJson = iRootJsonNode.getJSONArray("iplist");
			int size = iplistJson.length();
			if(size > 0)
			{
				ipArrayList = new ArrayList<String>();
				for(int i=0;i < size;i++){
					ipArrayList.add(iplistJson.getString(i));
				}
			}
			ipList=ListToString(ipArrayList);
			
		}catch(JSONException e)
		{
			
		}
			
	}

	private void fetchUser(JSONObject memberJson) throws JSONException {
		// optString falls back to the current nickname, so an absent key keeps the earlier value
		// (null on a fresh response) rather than giving an empty string.
		nickname = memberJson.optString("nickname", nickname);
	}
}
