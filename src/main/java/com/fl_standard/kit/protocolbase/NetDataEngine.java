/*
 * Runs one request and response pair over HTTP. The caller sets the request and the response
 * object, then calls connection. GetUrlData POSTs the request's JSON on a worker thread, and this
 * class then sorts the outcome into the three NetDataCallBack methods on that same thread. The
 * response object is filled in place and handed back, so one engine serves one call at a time.
 */
package com.fl_standard.kit.protocolbase;

import android.content.Context;

import com.fl.gamehelper.base.FlRequestBase;
import com.rallara.gameplatform.listener.GetUrlDataListener;
import com.rallara.gameplatform.popwindow.GetUrlData;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Sends a request's JSON to its address and reads the reply into the response, on its own thread.
 */
public class NetDataEngine {
	private NetDataCallBack mCallBack;
	private Context mContext;
	private FlRequestBase mRequest;
	private ResponseData mResponse;

	public NetDataEngine(NetDataCallBack aCallBack, Context aContext) {
		mCallBack = aCallBack;
		mContext = aContext;
	}

	public void setmRequest(FlRequestBase aRequest) {
		mRequest = aRequest;
	}

	public void setmResponse(ResponseData aResponse) {
		mResponse = aResponse;
	}

	/**
	 * setmRequest must come first, because the request's address and body are read right away on
	 * the caller's thread. setmResponse must come before the reply arrives.
	 */
	public void connection() {
		new GetUrlData(mContext, "application/json;charset=utf-8",
				mRequest.getmUrl(), mRequest.getRequestData(),
				new GetUrlDataListener() {

					@Override
					public void onException(Exception e) {
						onError(e.toString());
					}

					@Override
					public void onCompleted(int status, byte[] data) {
						// Any status other than 200 counts as no answer. For example, a 404
						// reaches onError as "HTTP 404", and the body is not parsed.
						if (status != HttpURLConnection.HTTP_OK) {
							onError("HTTP " + status);
							return;
						}
						try {
							// The bytes are decoded as UTF-8 and parsed. Text that is not JSON, or
							// a missing or non-integer result, lands in onError.
							mResponse.parse(new JSONObject(new String(data, "UTF-8")));
						} catch (Exception e) {
							onError(e.toString());
							return;
						}
						// A parsed reply is split by its result. For example, result 0 goes to
						// onResult, while a reply with result 3 and its tips goes to
						// onProtocolError.
						if (mResponse.mResult == 0) {
							mCallBack.onResult(mResponse);
						} else {
							mCallBack.onProtocolError(mResponse);
						}
					}
				});
	}

	/**
	 * Wraps the failure text in a new ResponseErrorInfo for the callback.
	 */
	private void onError(String tips) {
		ResponseErrorInfo errorInfo = new ResponseErrorInfo();
		errorInfo.mErrorTips = tips;
		mCallBack.onError(errorInfo);
	}
}
