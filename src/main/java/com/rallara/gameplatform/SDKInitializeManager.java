/*
 * Process-wide holder, created lazily, for the game's context and GameInfo. initSDK must run
 * before anything reads them. When asked to activate and ServiceInfo has no uid for this device,
 * it builds a DataCollection carrying the game info and an ActiveUserRequest aimed at
 * UrlDef.GMAE_TEST_URL. It then runs the request through a NetDataEngine. The three outcomes are
 * only logged, since those callbacks arrive on the network thread.
 */
package com.rallara.gameplatform;

import android.content.Context;
import android.text.TextUtils;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;
import com.rallara.gameplatform.sdklog.util.GLogUtils;

/** Keeps the game's context and info, and activates a device that has no uid yet. */
public class SDKInitializeManager {
	private static SDKInitializeManager instance;
	private Context mContext;
	private GameInfo mGameInfo;

	/**
	 * Synchronized, so two threads calling at once still share one instance.
	 */
	public static synchronized SDKInitializeManager getInstance() {
		if (instance == null) {
			instance = new SDKInitializeManager();
		}
		return instance;
	}

	/**
	 * Overwrites the stored context and game info on every call. Activation is skipped when
	 * activate is false or a uid already exists, so repeated calls do not activate a device twice.
	 */
	public void initSDK(Context context, GameInfo gameInfo, boolean activate) {
		mContext = context;
		mGameInfo = gameInfo;
		if (activate && TextUtils.isEmpty(ServiceInfo.getUid(context))) {
			activeUser();
		}
	}

	private void activeUser() {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onResult(ResponseData aData) {
				// Reads the uid back from ServiceInfo after the reply, for the log line.
				GLogUtils.i("FlSDK", "activated, uid="
						+ ServiceInfo.getUid(mContext));
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				GLogUtils.e("FlSDK", "activate: " + aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				GLogUtils.e("FlSDK", "activate: " + aData.tips);
			}
		}, mContext);
		// The request and the response share one DataCollection, which carries the game info set
		// just below.
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(mGameInfo);
		ActiveUserRequest request = new ActiveUserRequest(mDataCollection, mGameInfo);
		request.setmUrl(UrlDef.GMAE_TEST_URL);
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(new ActiveUserResponse(mDataCollection));
		mDataEngine.connection();
	}
}
