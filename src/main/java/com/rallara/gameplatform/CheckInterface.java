/*
 * Reports an SDK interface call type to a server until a stored flag says reporting is no longer
 * needed. reportChcekInterface records the call type and reads the flag from shared preferences,
 * and if it is not "1", checkStatus asks the server for the current status. When that request
 * succeeds, the status field is updated and an HTTP_OK message carrying the call type goes to
 * mHandler. The handler persists the status if it is "1", then callCheck sends the call-type
 * report only when the status is not "1". The singleton's status and calltype fields are shared by
 * all these steps.
 */
package com.rallara.gameplatform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rallara.gameplatform.sdklog.util.GLogUtils;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.ucenter.CallCheckRequest;
import com.fl.gamehelper.protocol.ucenter.CallCheckResponse;
import com.fl.gamehelper.protocol.ucenter.CallCheckStatusRequest;
import com.fl.gamehelper.protocol.ucenter.CallCheckStatusResponse;
import com.fl_standard.kit.preferences.PreferencesUtil;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

/**
 * FL游戏中心SDK接口调用上报
 */
public class CheckInterface
{
	/**
	 * Created by the first getInstance call; later calls ignore their arguments and return that
	 * first instance.
	 */
	private static CheckInterface instance = null;
	private Context mContext;
	private GameInfo gameInfo;
	
	private final String PROPERTIESINFO = "propertiesInfo_status";
	private final String STATUS_FLAG = "FL_INTERFACE_CHECK_STATUS";
	
	private final int HTTP_OK = 1;
	private final int HTTP_ERROR = 2;
	
	/**
	 * Latest known flag, written by getStatus and by the status callbacks and read by the handler
	 * and callCheck; "1" means reporting is finished.
	 */
	private String status = "";
	private String calltype;

	private CheckInterface(Context context,GameInfo gameInfo)
	{
		this.mContext = context;
		this.gameInfo = gameInfo;
	}
	
	public static CheckInterface getInstance(Context context,GameInfo gameInfo)
	{
		if (instance == null)
		{
			instance = new CheckInterface(context, gameInfo);
		}
		return instance;
	}
	/**
	 *  调用上报
	 * 
	 * */
	public void reportChcekInterface(String calltype)
	{   
		this.calltype = calltype;
		// getStatus also overwrites the status field with the stored value, so the later steps
		// start from the persisted flag.
		if( !getStatus().equals("1") )
		{
			checkStatus();
		}
	}
	
	/**判断上报接口**/
	private void checkStatus()
	{
		// Captured as a final local so the reply carries the type this request was made for, even
		// if another report changes the field before the network answer arrives.
		final String type = calltype;
		NetDataCallBack callCheckStatusCallBack = new NetDataCallBack()
		{
			public void onResult(ResponseData aData)
			{
				CallCheckStatusResponse callCheckStatusResponse = (CallCheckStatusResponse) aData;
				// Status is set before the message is posted, so the handler and callCheck see the
				// server's value.
				status = callCheckStatusResponse.getStatus(); 
				mHandler.sendMessage(mHandler.obtainMessage(HTTP_OK, type));
			}

			public void onError(ResponseErrorInfo aErrorInfo)
			{
				// On failure no message is posted, so callCheck does not run and nothing is
				// reported for this call.
				status = "";
			}

			public void onProtocolError(ResponseData aData)
			{
				status = "";
			}
		};
		
		
		NetDataEngine mDataEngine = new NetDataEngine(callCheckStatusCallBack, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		
		CallCheckStatusRequest request = new CallCheckStatusRequest(mDataCollection,gameInfo);
		request.setmUrl(UrlDef.GMAE_TEST_URL);
		mDataEngine.setmRequest(request);
		CallCheckStatusResponse response = new CallCheckStatusResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);
		mDataEngine.connection();
	
	}
	/**上报接口**/
	private void callCheck()
	{
		
		GLogUtils.i("FlSDK", "calltype=" + calltype);
		
		// Only sends the report when the server's status is not "1".
		if( !status.equals("1"))
		{
			// The callbacks are empty, so the outcome of the report is not acted on.
			NetDataCallBack callCheckCallBack = new NetDataCallBack()
			{
				public void onResult(ResponseData aData)
				{}

				public void onError(ResponseErrorInfo aErrorInfo)
				{}

				public void onProtocolError(ResponseData aData)
				{}
			};

			NetDataEngine mDataEngine = new NetDataEngine(callCheckCallBack, mContext);
			DataCollection mDataCollection = new DataCollection(mContext);
			mDataCollection.setmGameInfo(gameInfo);
			
			CallCheckRequest request = new CallCheckRequest(mDataCollection,gameInfo);
			request.setCalltype(calltype);
			request.setmUrl(UrlDef.GMAE_TEST_URL);
			mDataEngine.setmRequest(request);
			CallCheckResponse response = new CallCheckResponse(mDataCollection);
			mDataEngine.setmResponse(response);
			mDataEngine.connection();
		}
	}
	
	private String getStatus()
	{
		PreferencesUtil pref = new PreferencesUtil(mContext, PROPERTIESINFO);
		status = pref.getString(STATUS_FLAG);
		return status;
	}
	
	private void saveStatus()
	{
		PreferencesUtil mInfoUtil = new PreferencesUtil(mContext, PROPERTIESINFO);
		mInfoUtil.putString(STATUS_FLAG, status);
	}
	
	/**
	 * A Handler built without a Looper binds to the Looper of the thread that creates this
	 * instance, so handleMessage and callCheck run on that thread.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case HTTP_OK:// 成功
				// Saving only "1" means a later reportChcekInterface stops at its preference check
				// and makes no network calls.
				if (status.equals("1"))
				{
					saveStatus();
				}
				// Restores the call type that was captured when the status request was made.
				calltype = (String) msg.obj;
				callCheck();	
				break;
			case HTTP_ERROR:// 错误
				break;
			default:
				break;
			}
		}
	};
}
