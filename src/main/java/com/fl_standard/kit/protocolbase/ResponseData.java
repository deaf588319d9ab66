/*
 * Base for parsed replies. parse requires an integer result and throws JSONException when it is
 * absent, and it sets tips to an empty string when tips is missing.
 */
package com.fl_standard.kit.protocolbase;

import org.json.JSONException;
import org.json.JSONObject;

/** A reply {"result": 0, "tips": "…", …}; result 0 is success. */
public class ResponseData {
	public String tips;
	int mResult;

	public void parse(JSONObject aRootJsonNode) throws JSONException {
		mResult = aRootJsonNode.getInt("result");
		tips = aRootJsonNode.optString("tips");
	}
}
