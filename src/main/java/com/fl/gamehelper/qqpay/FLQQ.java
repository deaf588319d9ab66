/*
 * Runs a QQ payment in two steps. First, FLQQPay sends the order through NetDataEngine to obtain a
 * token id, a bargainor id and a signature. Once that succeeds, the handler registers a result
 * receiver and passes those values to Tenpay.startQQPay. Every outcome, from a network error to
 * the result broadcast, is posted as a numbered message to mFLHandler, which shows a tip or calls
 * the pay listener with 0, 1 or -1. FLQQOrderIDURL must be set before FLQQPay is called.
 */
package com.fl.gamehelper.qqpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rallara.gameplatform.listener.FLOnPayListener;
import com.rallara.gameplatform.sdklog.util.GLogUtils;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.ucenter.GetQQPayInfoRequest;
import com.fl.gamehelper.protocol.ucenter.GetQQPayInfoResponse;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;
import com.tenpay.paybyqq.Tenpay;

public class FLQQ {
	
	private String subject;
	private String body;
	private String total_fee;
	private String appid = "";
	private String token_id;
	private String bargainor_id;
	private String sign;
	private FLOnPayListener onPayListener;
	private Context mContext;
	/**
	 * Holds an order reference; only the part after its first underscore is sent as the order id.
	 */
	public static String FLQQOrderIDURL;
	private GameInfo gameInfo;
	
	public FLQQ(Context aContext, GameInfo aGameInfo, FLOnPayListener listener) {
		mContext = aContext;
		gameInfo = aGameInfo;
		onPayListener = listener;
	}

	/**
	 * The fields keep the last order's values, while the request itself is built from the
	 * arguments directly.
	 */
	public void FLQQPay(String Asubject,String Abody,String Atotal_fee){
		subject = Asubject;
		body = Abody;
		total_fee = Atotal_fee;
		FLGetPayInfo(Asubject, Abody, Atotal_fee);
	}
	
	//发送订单获取后续支付信息
    private void FLGetPayInfo(String subject, String body, String total_fee) {
		NetDataCallBack qqPayInfoCallBack = new NetDataCallBack() {

			@Override
			public void onResult(ResponseData aData) {
				GetQQPayInfoResponse QQResp = (GetQQPayInfoResponse) aData;
				// The payment values are copied before message 2030 is posted, so startQQPay,
				// which runs later from the handler, sees them.
				NetToLocal(QQResp);                
				showToastTips(2030,"");
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				GLogUtils.i("wl", "onError");
				showToastTips(2003,aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				Log.i("wl", "onProtocolError");
				showToastTips(2003,aData.tips);
			}

		};

		NetDataEngine mDataEngine = new NetDataEngine(qqPayInfoCallBack,mContext);
		DataCollection mDataCollection =new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		GetQQPayInfoRequest request=new GetQQPayInfoRequest(mContext, mDataCollection, gameInfo);
		// Keeps the text after the first "_": "game_1024" gives "1024". With no underscore,
		// indexOf returns -1, the start becomes 0 and the whole string is sent.
		String FLQQOrderID=FLQQOrderIDURL.substring(FLQQOrderIDURL.indexOf("_")+1);
		request.initData(subject,body, total_fee, FLQQOrderID);
		request.setmUrl(UrlDef.UCENTER_QQPAY_URL);
		mDataEngine.setmRequest(request);
		GetQQPayInfoResponse response=new GetQQPayInfoResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		mDataEngine.connection();
	}
    
    //处理发送订单返回的数据    
    private void NetToLocal(GetQQPayInfoResponse qQResp) {
    	token_id = qQResp.getToken_id();
    	bargainor_id = qQResp.getBargainor_id();
    	sign = qQResp.getBack_sign();
	}
    
    //开启QQpay生成
    private void startQQPay() {
    	if(Tenpay.checkMobileQQ(mContext.getApplicationContext())){
    		String qqVersion = Tenpay.getMobileQQVersion(mContext.getApplicationContext());
			Log.i("wl", "qqVersion:"+qqVersion);
			// Mobile QQ versions starting with "4.2" on Android below API 12 (HONEYCOMB_MR1)
			// cannot take the payment call. The user is told so, and the listener gets -1.
			if(qqVersion!=null && qqVersion.startsWith("4.2") && Build.VERSION.SDK_INT< Build.VERSION_CODES.HONEYCOMB_MR1){
				Toast.makeText(mContext, "很抱歉，当前手机QQ版本在此Android版本上不支持支付调用",
	            		Toast.LENGTH_SHORT).show();
				
				showToastTips(2033,"");
			}else{
				Tenpay.startQQPay(mContext, token_id, bargainor_id, appid, sign);
			}
		}else{
			Toast.makeText(mContext, "很抱歉，您的手机尚未安装QQ应用，无法进行QQ支付，请尽快安装",
            		Toast.LENGTH_SHORT).show();
			
			// A missing mobile QQ also ends with -1 on the listener.
			showToastTips(2033,"");
		}
	}
	
	// 将结果投递到主线程处理
	protected void showToastTips(int mWhat, String tips) {
		// Posting through mFLHandler runs the tip and the listener calls on the handler's thread,
		// whatever thread calls this method.
		Message msg = mFLHandler.obtainMessage();
		msg.what=mWhat;
		msg.obj=tips;
		mFLHandler.sendMessage(msg);
	}

	/**
	 * Built with the no-argument constructor, so the handler is bound to the Looper of the thread
	 * that constructs FLQQ; that thread must have a Looper.
	 */
	Handler mFLHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			String tips=(String)msg.obj;
			switch(msg.what)
			{
				case 2030:
					// A new receiver is registered on every successful order-info reply, and
					// before the payment starts, so the result broadcast can be caught.
					QQPayStateReceiver mReceiver = new QQPayStateReceiver();
					mReceiver.registeMe(mReceiver);
					startQQPay();//启动支付
				break;
				case 2003:
					TipToast.getToast(mContext).show(tips);
				break;
				case 2031:
		    		onPayListener.OnPayComplete(0);
				break;
				case 2032:
		    		onPayListener.OnPayComplete(1);
				break;
				case 2033:
		    		onPayListener.OnPayComplete(-1);
				break;	
				default:
				break;
			}
		}
	};
	
	//qqpay成功失败后的通知广播
	class QQPayStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Maps "success" to 0, "cancel" to 1 and "failed" to -1 on the pay listener; any other
			// state posts nothing.
			String state = intent.getStringExtra("qqpaystate");
			if(state.equals("success")){
				showToastTips(2031,"");
            }
            if(state.equals("failed")){
                showToastTips(2033,"");
            }
            if(state.equals("cancel")){
                showToastTips(2032,"");
            }

		}
		
		public void registeMe( QQPayStateReceiver receiver )
		{
			IntentFilter tFilter = new IntentFilter();
			tFilter.addAction("com.rallara.gameplatform.QQPayStateReceiver");			
			mContext.registerReceiver( receiver, tFilter );
		}
		
		public void unregisteMe( QQPayStateReceiver receiver )
		{
			mContext.unregisterReceiver( receiver );
		}
	}
	
}
