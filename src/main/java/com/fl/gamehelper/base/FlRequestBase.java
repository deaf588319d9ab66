/*
 * Builds the JSON body of one vendor call. A subclass sets mAction in its constructor and supplies
 * the command object. getRequestData wraps that command with the game's identity and with the
 * stored uuid, device uid, client details and Wi-Fi MAC, all read from the context at call time.
 * Nothing is cached, so a request built before login but sent after it carries the newer uuid.
 */
package com.fl.gamehelper.base;

import android.content.Context;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call to the vendor: the action, who calls (game, account, device, client) and the command.
 */
public abstract class FlRequestBase {
	/**
	 * Set by each subclass constructor and sent as the action key.
	 */
	protected String mAction;
	private String mUrl;
	private DataCollection mDataCollection;
	private GameInfo mGameInfo;

	public FlRequestBase(DataCollection aDataCollection, GameInfo aGameInfo) {
		mDataCollection = aDataCollection;
		mGameInfo = aGameInfo;
	}

	protected abstract JSONObject getCommandInfo();

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String aUrl) {
		mUrl = aUrl;
	}

	public String getRequestData() {
		Context context = mDataCollection.Context();
		ClientInfo clientInfo = new ClientInfo(context);
		JSONObject root = new JSONObject();
		try {
			root.put("action", mAction);
			root.put("appid", mGameInfo.getmAppId());
			root.put("companyid", mGameInfo.getmCompanyId());
			root.put("coopid", mGameInfo.getmCoopId());
			root.put("gameversion", mGameInfo.getmGameVersion());
			root.put("uuid", UserData.getUuid(context));
			root.put("uid", ServiceInfo.getUid(context));
			JSONObject client = new JSONObject();
			client.put("softlanguage", clientInfo.getSoftLanguage());
			client.put("platformid", clientInfo.getPlatformID());
			client.put("editionid", clientInfo.getEditionID());
			client.put("productid", clientInfo.getProductId());
			root.put("client", client);
			root.put("mac", MobileInfo.getWifiMac(context));
			// getCommandInfo may return null after its own JSONException. JSONObject.put with a
			// null value removes the key, so the body then has no command.
			root.put("command", getCommandInfo());
		} catch (JSONException e) {
			// A failure here stops filling the remaining keys, but the partly filled object is
			// still returned as text.
			e.printStackTrace();
		}
		return root.toString();
	}
}
