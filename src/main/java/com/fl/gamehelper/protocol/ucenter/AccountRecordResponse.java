/*
 * Parses the "records" array of the response into a list of AccountRecord objects, copying five
 * string fields from each entry, and hands that list back through getAccountRecord.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.rallara.gameplatform.sdklog.util.GLogUtils;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountRecordResponse extends FlResponseBase{

	/**
	 * Stays null when "records" is missing, because the list is created only after getJSONArray
	 * succeeds.
	 */
	ArrayList<AccountRecord>mAccountRecords;

	public AccountRecordResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
		try{
			JSONArray jsonArray=iRootJsonNode.getJSONArray("records");
			int numold = jsonArray.length();
			mAccountRecords = new ArrayList<AccountRecord>();
			for(int i=0;i < numold;i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AccountRecord info = new AccountRecord();
				// getString throws when any of the five keys is absent, which ends the loop: the
				// list then keeps only the entries read before that one.
				info.setmUuid(jsonObject.getString("uuid"));
				info.setmUserName(jsonObject.getString("username"));
				info.setmShowName(jsonObject.getString("showname"));				
				info.setmSourceId(jsonObject.getString("sourceid"));
				info.setmAcountType(jsonObject.getString("accountType"));
				mAccountRecords.add(info);
			}
		}catch(Exception e){
			GLogUtils.d("FlRequest", "fetchDataError:"+e.getMessage());
		}
	}

	public ArrayList<AccountRecord> getAccountRecord(){
		return mAccountRecords;
	}

}
