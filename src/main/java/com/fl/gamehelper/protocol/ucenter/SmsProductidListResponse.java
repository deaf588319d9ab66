/*
 * Turns the "records" array into JSON-object text that maps each "initcode" to its "nowcode".
 * Separately it reads the member nickname, which saveNickName can store into UserData. The two
 * parts sit in separate try blocks, so a bad records array does not stop the nickname from being
 * read.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.rallara.gameplatform.sdklog.util.GLogUtils;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsProductidListResponse extends FlResponseBase {

	private String nickname;
	String mProductList;

	public SmsProductidListResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
		try{
			JSONArray jsonArray=iRootJsonNode.getJSONArray("records");
			int numold = jsonArray.length();
			mProductList="";
			for(int i=0;i < numold;i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Pairs are joined with commas and wrapped in braces after the loop. For example,
				// records [{initcode:"a",nowcode:"b"},{initcode:"c",nowcode:"d"}] give
				// {"a":"b","c":"d"}, and an empty array gives {}.
				String josonStr="\""+ jsonObject.getString("initcode")+"\":\""+jsonObject.getString("nowcode")+"\"";
				if(mProductList.equals("")){
					mProductList=josonStr;
				}else{
					mProductList=mProductList+","+josonStr;
				}
			}
			mProductList="{"+mProductList+"}";
		}catch(Exception e){
			// Any failure resets the result to an empty string, which differs from the {} of an
			// empty array.
			mProductList="";
			GLogUtils.d("FlRequest", "fetchDataError:"+e.getMessage());
		}


		try {
			if (iRootJsonNode.has("member")) {
				JSONObject memberJson = iRootJsonNode.getJSONObject("member");
				if (memberJson.has("nickname"))
					nickname = memberJson.getString("nickname");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public String getSmsProductidList(){
		return mProductList;
	}
	
	public void saveNickName() {
		UserData.setFLNickname(iDataSource.Context(), nickname);
	}

	public String getNickname() {
		return nickname;
	}

}
