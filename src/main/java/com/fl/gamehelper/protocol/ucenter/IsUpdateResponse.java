/*
 * Reads "code" and "path" from the "gameResult" object of an update-check response into public
 * fields. Both fields stay null when "gameResult" is absent.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class IsUpdateResponse extends FlResponseBase {

	public String path;
	public String code;

	public IsUpdateResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("gameResult")) {
				JSONObject memberJson = iRootJsonNode
						.getJSONObject("gameResult");
				if (memberJson.has("code"))
					code = memberJson.getString("code");
				// "path" is required while "code" is optional. A missing path throws after code is
				// already set, which leaves path null.
				path = memberJson.getString("path");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
