/*
 * Parses a third-party-auth login response. The nickname and the "userface" avatar come from the
 * "member" object into public fields, and the "iplist" array is joined into one string.
 * saveNickName and saveipList copy these values into UserData and only carry parsed data after
 * fetchData has run.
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

public class ThirdAuthLoginResponse extends FlResponseBase{
	
	
	/**
	 * Starts as an empty string, and stays empty when "member" or its "nickname" key is absent;
	 * nickIcon behaves the same way.
	 */
	public String  nickName="";
    private String ipList;
    private List<String> ipArrayList;
   

	 public void saveNickName() {
	        UserData.setFLNickname(iDataSource.Context(),nickName);
	    }
	    
	public String  nickIcon="";

	public ThirdAuthLoginResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}
	
	public void saveipList() {
        UserData.setFLipList(iDataSource.Context(),ipList);
        
    }

	@Override
	protected void fetchData() {
		try{
			if(iRootJsonNode.has("member")){
				fetchUser();
			}
			// Read even when "member" is missing; a missing "iplist" throws and leaves ipList
			// unset.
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
			e.printStackTrace();
		}
		
	}
	
	private void fetchUser() throws JSONException
	{
		// Looks "member" up again from the root; fetchData calls this only after has("member") is
		// true, so this lookup finds it.
		JSONObject userJson =iRootJsonNode.getJSONObject("member");
		if(userJson.has("nickname"))
			nickName = userJson.getString("nickname");
		if(userJson.has("userface"))
			nickIcon = userJson.getString("userface");
	}
}
