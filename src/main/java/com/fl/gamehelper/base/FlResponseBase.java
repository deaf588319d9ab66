/*
 * Base of every vendor reply. parse first lets ResponseData read the node, then keeps the root
 * object and calls the subclass's fetchData, so fetchData can rely on iRootJsonNode being set.
 * savePropertiesInfo is a separate step that callers run when the reply should become the stored
 * account.
 */
package com.fl.gamehelper.base;

import android.content.Context;
import android.text.TextUtils;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl_standard.kit.protocolbase.ResponseData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A vendor reply: its root JSON, read by the subclass in fetchData. */
public abstract class FlResponseBase extends ResponseData {
	protected JSONObject iRootJsonNode;
	protected DataCollection iDataSource;

	public FlResponseBase(DataCollection aDataCollection) {
		iDataSource = aDataCollection;
	}

	protected abstract void fetchData();

	@Override
	public void parse(JSONObject aRootJsonNode) throws JSONException {
		// If super.parse throws, the node is not stored and fetchData does not run.
		super.parse(aRootJsonNode);
		iRootJsonNode = aRootJsonNode;
		fetchData();
	}

	protected String ListToString(List<String> aList) {
		// A null list gives an empty string; otherwise the items are joined with commas, so [a, b]
		// gives "a,b".
		return aList == null ? "" : TextUtils.join(",", aList);
	}

	/** Stores the reply's member as the logged-in account; a reply without one stores nothing. */
	public void savePropertiesInfo() {
		JSONObject member = iRootJsonNode.optJSONObject("member");
		if (member == null) {
			return;
		}
		Context context = iDataSource.Context();
		// The stored properties are the starting point, and each optString falls back to the
		// stored value. A member holding only username therefore changes the name and keeps uuid,
		// sign and the rest.
		PropertiesInfo info = new PropertiesInfo(context);
		info.username = member.optString("username", info.username);
		info.uuid = member.optString("uuid", info.uuid);
		info.accountType = member.optString("accountType", info.accountType);
		info.isChecked = member.optString("isChecked", info.isChecked);
		info.sourceid = member.optString("sourceid", info.sourceid);
		info.stauts = member.optString("stauts", info.stauts);
		info.mobileBound = member.optString("mobileBound", info.mobileBound);
		info.emailBound = member.optString("emailBound", info.emailBound);
		info.sign = member.optString("sign", info.sign);
		info.timestamp = member.optString("timestamp", info.timestamp);
		UserData.putPropertiesInfo(context, info);
	}
}
