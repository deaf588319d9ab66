/*
 * Acts as the single entry point a game calls for login, payment, the floating account toolbar,
 * version checks and SMS billing. Most flows build a request around a DataCollection tied to the
 * shared GameInfo, then hand it to a NetDataEngine. The network callbacks do not touch the UI
 * directly. They post a code through showToastTips to mHandler, whose switch performs the next
 * step. Login always runs after a version check: FLGameVersionUpdate sets url, the UPDATE_CHECKED
 * branch reads it, and then mFlLogin or mFlLoginEx runs, depending on isFlLogin. Listener fields
 * must be set before the matching public calls, or those calls show a toast and stop.
 */
package com.rallara.gameplatform;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnAgreement;
import com.rallara.gameplatform.listener.FLOnDownloadSmsProductListListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.listener.FLOnPayListener;
import com.rallara.gameplatform.listener.FLOnPayOrderRecordListener;
import com.rallara.gameplatform.listener.FLOnShortMessageFinishedListener;
import com.rallara.gameplatform.listener.GetUrlDataListener;
import com.rallara.gameplatform.popwindow.FloatToolbar;
import com.rallara.gameplatform.popwindow.GetUrlData;
import com.rallara.gameplatform.popwindow.LoginExNoPopWindow;
import com.rallara.gameplatform.popwindow.LoginPopWindow;
import com.rallara.gameplatform.popwindow.ManagerAccountPopWindow;
import com.rallara.gameplatform.popwindow.SecurityPromptPopWindow;
import com.rallara.gameplatform.popwindow.ShowPayActivity;
import com.rallara.gameplatform.popwindow.ShowUserAgreementActivity;
import com.rallara.gameplatform.popwindow.SimpleAnimation;
import com.rallara.gameplatform.popwindow.UiPublicFunctions;
import com.rallara.gameplatform.popwindow.UiStringValues;
import com.rallara.gameplatform.popwindow.VersionUpdatePopWindow;
import com.rallara.gameplatform.sdklog.RallaRaLog;
import com.rallara.gameplatform.sdklog.base.info.GamePlayerInfo;
import com.rallara.gameplatform.sdklog.util.GLogUtils;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.GgooglePlaySharedPreferences;
import com.fl.gamehelper.base.info.MetaData;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.charge.base.Encryption;
import com.fl.gamehelper.protocol.charge.base.MD5;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.ucenter.IsUpdateRequest;
import com.fl.gamehelper.protocol.ucenter.IsUpdateResponse;
import com.fl.gamehelper.protocol.ucenter.PayOrderAckRequest;
import com.fl.gamehelper.protocol.ucenter.PayOrderAckResponse;
import com.fl.gamehelper.protocol.ucenter.PayOrderRecordRequest;
import com.fl.gamehelper.protocol.ucenter.PayOrderRecordResponse;
import com.fl.gamehelper.protocol.ucenter.SmsProductidListRequest;
import com.fl.gamehelper.protocol.ucenter.SmsProductidListResponse;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FlGamePlatform {
	public static final String TAG = "FlSDK";

	// Handler message codes
	private static final int REQUEST_ERROR = 2003;
	private static final int LOGIN = 2019;
	private static final int ACTIVATE_ERROR = 2020;
	private static final int SHORT_MESSAGE_ORDERED = 2034;
	private static final int UPDATE_CHECKED = 20032;
	private static final int UPDATE_ACCEPTED = 20033;

	/**
	 * This context is used both for system services and for UI. showWindow casts it to Activity,
	 * so an update check requires an Activity here.
	 */
	private final Context mContext;
	/**
	 * This field is static, so every instance shares the last player details set through
	 * FLSGamePlayerInfo.
	 */
	public static GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
	private GameInfo gameInfo;
	private FLOnLoginListener mLoginListener = null;
	private FLOnPayListener mPayListener;
	private FLOnAccountManagerListener mAccountManagerListener = null;
	private FloatToolbar floatToolbar = null;
	private boolean toolbarIsShowing = false;
	private int fLToolBarPlace = 0;
	private ProgressDialog updateLoginProgress;
	/**
	 * This holds the download path from the last successful update check. It stays empty when no
	 * update is offered, and UPDATE_CHECKED uses that to choose between logging in and asking to
	 * update.
	 */
	private String url = "";
	/**
	 * This field selects which login runs after the version check: 1 means mFlLoginEx and 0 means
	 * mFlLogin.
	 */
	private int isFlLogin = 0;
	private boolean isAutoLogin;
	private PopupWindow mPopupWindow;
	private ProgressBar progressBar;
	private TelephonyManager mTelephonyMgr;
	private String imsi;
	private String imei;
	private String chargechannel;
	/**
	 * The order id and amount come back from the first SMS step and are kept here until
	 * SHORT_MESSAGE_ORDERED sends the second step. They are not cleared between calls.
	 */
	private String flShortMessageOrderId;
	private String flAmount;
	private FLOnShortMessageFinishedListener mFLOnShortMessageFinishedListener;
	private String mSimType;
	private FLOnDownloadSmsProductListListener mFLOnDownloadSmsProductListListener;
	private boolean isRoundToolbar;

	public FlGamePlatform(final Context aContext) {
		mContext = aContext;
		// Every request built by this class uses this GameInfo, which is derived once from the
		// app's metadata.
		gameInfo = new MetaData(aContext).createGameInfo();

	}

	public String FlGetFlCoopId() {
		return gameInfo.getmCoopId();
	}

	public void FlShowUserAgreement(FLOnAgreement fLOnAgreement) {
		ShowUserAgreementActivity.getInstance(mContext, fLOnAgreement)
				.showActivity();
	}

	public void FlSetIsTestMode(boolean IsTestMode) {
		VersionType.ISTESTMODE = IsTestMode;
	}

	/**
	 * This records the role details in the static gamePlayerInfo and then reports interface code
	 * "3" through CheckInterface.
	 */
	public void FLSGamePlayerInfo(String gameName, String roleId,
			String roleName, String serverName) {
		gamePlayerInfo.gameName = gameName;
		gamePlayerInfo.roleId = roleId;
		gamePlayerInfo.roleName = roleName;
		gamePlayerInfo.serverName = serverName;
		CheckInterface.getInstance(mContext, gameInfo).reportChcekInterface(
				"3");
	}

	public void FlGamePlatformInit() {
		SDKInitializeManager.getInstance().initSDK(mContext, gameInfo, true);
		RallaRaLog.init(mContext);

	}

	/**
	 * This does not log in straight away. It marks the Ex flow and starts the version check, and
	 * the login begins only in the handler's UPDATE_CHECKED branch, after the check reports no
	 * download path.
	 */
	public void FlLoginEx() {
		isFlLogin = 1;
		FLGameVersionUpdate();
	}

	/**
	 * Source types 2, 4, 6 and 7 go to the third-party auth request. Any other type logs in
	 * silently when a user name and stored password both exist, and otherwise opens
	 * LoginExNoPopWindow. That fallback is what separates this method from mFlLogin.
	 */
	private void mFlLoginEx() {
		UserInfo userInfo = UserData.getUserInfo(mContext);
		switch (userInfo.getmSourceType()) {
		case 2:
		case 4:
		case 6:
		case 7:
			requestThirdAuthLogin(userInfo.getmSourceType());
			break;
		default:
			String pwd = PreferenceUtil.getPwd(mContext, userInfo.getmUserName());
			if ((!TextUtils.isEmpty(userInfo.getmUserName()))
					&& (!TextUtils.isEmpty(pwd))) {
				new LoginPopWindow(mContext, true, userInfo.getmUserName(), pwd,
						gameInfo, afterLoginListener);
			} else {
				new LoginExNoPopWindow(mContext, gameInfo, afterLoginListener);
			}
			break;
		}

	}

	/**
	 * isAutoLogin is stored because the actual login happens later in the handler, after the
	 * asynchronous version check.
	 */
	public void FlLogin(Boolean autoLogin) {
		isAutoLogin = autoLogin;
		isFlLogin = 0;
		FLGameVersionUpdate();
	}

	/**
	 * When autoLogin is true, third-party source types go to requestThirdAuthLogin, and a saved
	 * name and password pair triggers a silent LoginPopWindow. Every other case ends at the manual
	 * LoginPopWindow with empty credentials. When autoLogin is false, the method always goes
	 * straight to the manual window.
	 */
	private void mFlLogin(Boolean autoLogin) {
		if (autoLogin) {
			UserInfo userInfo = UserData.getUserInfo(mContext);
			switch (userInfo.getmSourceType()) {
			case 2:
			case 4:
			case 6:
			case 7:
				requestThirdAuthLogin(userInfo.getmSourceType());
				return;
			default:
				String pwd = PreferenceUtil.getPwd(mContext, userInfo.getmUserName());
				if ((!TextUtils.isEmpty(userInfo.getmUserName()))
						&& (!TextUtils.isEmpty(pwd))) {
					new LoginPopWindow(mContext, true, userInfo.getmUserName(),
							pwd, gameInfo, afterLoginListener);
					return;
				}
				break;
			}
		}
		new LoginPopWindow(mContext, false, "", "", gameInfo,
				afterLoginListener);
	}

	public AccountInfo getFlAccountInfo() {
		AccountInfo ainfo = new AccountInfo(mContext);
		return ainfo;
	}

	/**
	 * The values come back in a fixed order: index 0 uuid, 1 nickname, 2 login status, 3 sign, 4
	 * source id, 5 timestamp, 6 unique id. Callers index into this array by position.
	 */
	public String[] FlAccountInfo() {
		AccountInfo ainfo = getFlAccountInfo();
		String[] retValue = { ainfo.getUuid(), ainfo.getFlnickname(),
				ainfo.getLoginStatus(), ainfo.getSign(), ainfo.getSourceid(),
				ainfo.getTimestamp(), ainfo.getUniqueid() };
		return retValue;
	}

	/**
	 * This sends a third-party login carrying only the source id and the account id stored by
	 * SinaTokenKeeper, with empty profile fields. On success it saves the returned properties and
	 * posts LOGIN. The handler then reads the stored account and notifies afterLoginListener.
	 */
	private void requestThirdAuthLogin(int accountSourceId) {
		NetDataCallBack thirdNetDataCallBack = new NetDataCallBack() {

			@Override
			public void onResult(ResponseData aData) {
				ThirdAuthLoginResponse thirdAuthLoginResponse = (ThirdAuthLoginResponse) aData;
				thirdAuthLoginResponse.savePropertiesInfo();
				showToastTips(LOGIN, thirdAuthLoginResponse.tips);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(REQUEST_ERROR, aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(REQUEST_ERROR, aData.tips);
			}
		};
		NetDataEngine mDataEngine = new NetDataEngine(thirdNetDataCallBack,
				mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		String city = "";
		String gender = "";
		String province = "";
		String profileImage = "";
		String screenName = "";
		String uniqueIndetify = SinaTokenKeeper.readAccountId(mContext);
		ThirdAuthLoginRequest request = new ThirdAuthLoginRequest(
				mDataCollection, city, gender, profileImage, province,
				screenName, Integer.toString(accountSourceId), uniqueIndetify,
				gameInfo);
		request.setmUrl(UrlDef.UCENTER_TEST_URL);
		mDataEngine.setmRequest(request);
		ThirdAuthLoginResponse thirdAuthResponse = new ThirdAuthLoginResponse(
				mDataCollection);
		mDataEngine.setmResponse(thirdAuthResponse);
		mDataEngine.connection();
	}


	/**
	 * This overload needs a listener already registered through setPayListener. Without one,
	 * getPayListener shows a toast and no payment window opens.
	 */
	public void FlUniPayAsyn(String gameName, int amount, String cporderid,
			String describe, String merpriv) {
		if (getPayListener() != null) {
			mFlUniPayAsyn(gameName, amount, cporderid, describe, merpriv);
		}
	}

	/**
	 * This overload replaces the stored pay listener, so any later calls to the listener-less
	 * overload also report to this one.
	 */
	public void FlUniPayAsyn(String gameName, int amount, String cporderid,
			String describe, String merpriv, FLOnPayListener fLOnPayListener) {
		mPayListener = fLOnPayListener;
		mFlUniPayAsyn(gameName, amount, cporderid, describe, merpriv);
	}

	private void mFlUniPayAsyn(String gameName, int amount, String cporderid,
			String describe, String merpriv) {
		// The pay window gets the listener that is current at this moment. CheckInterface is then
		// told code "1".
		new ShowPayActivity(mContext, gameInfo, getPayListener(), amount,
				cporderid, describe, merpriv);
		CheckInterface.getInstance(mContext, gameInfo).reportChcekInterface(
				"1");
	}

	public void FlCheckPaySuccess(String orderSerial,
			FLOnPayListener onPayListener) {
		new ShowPayActivity(mContext, orderSerial, onPayListener);
	}

	public void FlShowToolBar(int fLToolBarPlace) {
		FlShowToolBar(fLToolBarPlace, true);
	}

	/**
	 * The round flag is stored even when no account listener is set. The toolbar is shown, and
	 * marked as showing for onResume, only when an account listener exists.
	 */
	public void FlShowToolBar(int fLToolBarPlace, boolean isRoundToolbar) {
		this.isRoundToolbar = isRoundToolbar;
		if (getAccountManagerListener() != null) {
			toolbarIsShowing = true;
			this.fLToolBarPlace = fLToolBarPlace;
			mFlShowToolBar(fLToolBarPlace);
		}
	}

	public void FlShowToolBar(
			FLOnAccountManagerListener accountManagerListener,
			int fLToolBarPlace) {
		FlShowToolBar(accountManagerListener, fLToolBarPlace, true);
	}

	public void FlShowToolBar(
			FLOnAccountManagerListener accountManagerListener,
			int fLToolBarPlace, boolean isRoundToolbar) {
		this.isRoundToolbar = isRoundToolbar;
		this.fLToolBarPlace = fLToolBarPlace;
		mAccountManagerListener = accountManagerListener;
		toolbarIsShowing = true;
		mFlShowToolBar(fLToolBarPlace);
	}

	/**
	 * The toolbar is created only once. Later calls reuse it, so the place and round flag given at
	 * first creation stay in effect. The inner login listener reads mLoginListener at callback
	 * time, so a listener set later is still reached.
	 */
	private void mFlShowToolBar(int fLToolBarPlace) {
		if (floatToolbar == null) {
			floatToolbar = new FloatToolbar(mContext,
					mAccountManagerListener, new FLOnLoginListener() {
						@Override
						public void OnLoginFailed() {
							if (mLoginListener != null)
								mLoginListener.OnLoginFailed();
						}

						@Override
						public void OnLoginComplete(String Uuid, String Sign,
								String Timestamp) {
							if (mLoginListener != null)
								mLoginListener.OnLoginComplete(Uuid, Sign,
										Timestamp);
						}

						@Override
						public void OnLoginCancel() {
							if (mLoginListener != null)
								mLoginListener.OnLoginCancel();
						}
					}, gameInfo, fLToolBarPlace, isRoundToolbar);
		}
		floatToolbar.show();
	}

	public void FlHideToolBar() {
		if (floatToolbar != null) {
			toolbarIsShowing = false;
			floatToolbar.hide();
		}
	}

	/**
	 * Hiding the toolbar while paused leaves toolbarIsShowing unchanged, which lets onResume tell
	 * a paused toolbar from one the game hid on purpose.
	 */
	public void onPause() {
		if (toolbarIsShowing) {
			if (floatToolbar != null)
				floatToolbar.hide();
		}
	}

	public void onResume() {
		if (toolbarIsShowing) {
			mFlShowToolBar(fLToolBarPlace);
		}
	}

	/**
	 * All three getters follow the same pattern: a missing listener shows a toast naming the
	 * setter to call and returns null, so every caller must check for null.
	 */
	private FLOnLoginListener getLoginListener() {
		if (mLoginListener != null) {
			return mLoginListener;
		} else {
			Toast.makeText(mContext, "请先调用 setLoginListener 方法调置Listener",
					Toast.LENGTH_LONG).show();
			return null;
		}
	}

	public void setLoginListener(FLOnLoginListener fLOnLoginListener) {
		mLoginListener = fLOnLoginListener;
	}

	private FLOnPayListener getPayListener() {
		if (mPayListener != null) {
			return mPayListener;
		} else {
			Toast.makeText(mContext, "请先调用 setPayListener 方法调置Listener",
					Toast.LENGTH_LONG).show();
			return null;
		}
	}

	public void setPayListener(FLOnPayListener fLOnPayListener) {
		mPayListener = fLOnPayListener;
	}

	public void setAcountManagerListener(
			FLOnAccountManagerListener fLOnAccountManagerListener) {
		mAccountManagerListener = fLOnAccountManagerListener;
	}

	private FLOnAccountManagerListener getAccountManagerListener() {
		if (mAccountManagerListener != null) {
			return mAccountManagerListener;
		} else {
			Toast.makeText(mContext, "请先调用 setAcountManagerListener 方法调置Listener",
					Toast.LENGTH_LONG).show();
			return null;
		}
	}

	/**
	 * Both wrapper listeners look up mAccountManagerListener and mLoginListener when they fire,
	 * not when the window opens, and they skip a null listener. afterLoginListener also calls this
	 * method after a login when SDKTYPE is "CH".
	 */
	public void FlAccountBind() {
		new SecurityPromptPopWindow(mContext, gameInfo,
				new FLOnAccountManagerListener() {
					@Override
					public void OnSettingComplete(int code) {
						if (mAccountManagerListener != null)
							mAccountManagerListener.OnSettingComplete(code);
					}

					@Override
					public void OnLogout() {
						if (mAccountManagerListener != null)
							mAccountManagerListener.OnLogout();
					}
				}, new FLOnLoginListener() {

					@Override
					public void OnLoginFailed() {
						if (mLoginListener != null)
							mLoginListener.OnLoginFailed();
					}

					@Override
					public void OnLoginComplete(String Uuid, String Sign,
							String Timestamp) {
						if (mLoginListener != null)
							mLoginListener.OnLoginComplete(Uuid, Sign,
									Timestamp);
					}

					@Override
					public void OnLoginCancel() {
						if (mLoginListener != null)
							mLoginListener.OnLoginCancel();
					}
				});
	}

	/**
	 * A stored status of 2 is reported as 1, so callers only see the other values plus 1. For
	 * example, a stored 2 returns 1 and a stored 0 returns 0.
	 */
	public int FlLoginStatus() {
		int loginState = UiPublicFunctions
				.getLoginStatus(mContext);
		if (loginState == 2) {
			loginState = 1;
		}
		return loginState;
	}

	/**
	 * Each getter runs twice here. When a listener is missing, the first check shows the toast and
	 * the management window does not open.
	 */
	public void FlAccountManage() {
		if (getAccountManagerListener() != null && getLoginListener() != null) {
			FlAccountManage(getAccountManagerListener(), getLoginListener());
		}
	}

	public void FlAccountManage(FLOnAccountManagerListener accountManagerListener,
			FLOnLoginListener loginListener) {
		int loginState = UiPublicFunctions.getLoginStatus(mContext);
		// Status 0 shows a not-logged-in tip. Any other status opens the account management
		// window.
		if (loginState == 0) {
			TipToast.getToast(mContext).show(
					UiStringValues.MANAGERACCOUNTWINDOW_UNLOGIN[UiStringValues.LANGUAGEINDEX]);
		} else {
			new ManagerAccountPopWindow(mContext, gameInfo,
					accountManagerListener, loginListener, null).showWindow();
		}

	}

	/**
	 * When isInstall returns false, the method only logs and returns, and no login follows.
	 * Otherwise it shows the spinner popup, deletes an installed APK, and asks the server for an
	 * update. The answer reaches the handler as UPDATE_CHECKED, or as REQUEST_ERROR on failure.
	 */
	public void FLGameVersionUpdate() {
		if (!VersionUpdatePopWindow.isInstall(mContext)) {
			GLogUtils.i(TAG, "安装已经下载完成的APK包");
		} else {
			showWindow();
			VersionUpdatePopWindow.deleteInstalledAPK(mContext);
			NetDataCallBack vUpdateNetDataCallBack = new NetDataCallBack() {

				@Override
				public void onResult(ResponseData aData) {
					IsUpdateResponse versionUpdateResponse = (IsUpdateResponse) aData;
					String download_url = versionUpdateResponse.path;
					GLogUtils.i(TAG, versionUpdateResponse.tips
							+ download_url + "Code"
							+ versionUpdateResponse.code);
					url = download_url;
					showToastTips(UPDATE_CHECKED, versionUpdateResponse.tips);
				}

				@Override
				public void onProtocolError(ResponseData aData) {
					showToastTips(REQUEST_ERROR, aData.tips);
				}

				@Override
				public void onError(ResponseErrorInfo aErrorInfo) {
					showToastTips(REQUEST_ERROR, aErrorInfo.mErrorTips);
				}
			};
			NetDataEngine mDataEngine = new NetDataEngine(
					vUpdateNetDataCallBack, mContext);
			DataCollection mDataCollection = new DataCollection(mContext);
			mDataCollection.setmGameInfo(gameInfo);

			// appid and coopid stay 0 when the package lookup fails, and the request then sends
			// "0" for both.
			int appid = 0;
			int coopid = 0;
			try {
				ApplicationInfo appInfo = mContext.getPackageManager()
						.getApplicationInfo(mContext.getPackageName(),
								PackageManager.GET_META_DATA);
				appid = appInfo.metaData.getInt("FLGAMESDK_APP_ID");
				coopid = appInfo.metaData.getInt("FLGAMESDK_COOP_ID");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			String versioncode = getVersionCode(mContext);
			IsUpdateRequest request = new IsUpdateRequest(mDataCollection,
					gameInfo, String.valueOf(appid), String.valueOf(coopid),
					versioncode);
			request.setmUrl(UrlDef.UCENTER_TEST_URL);
			mDataEngine.setmRequest(request);
			IsUpdateResponse response = new IsUpdateResponse(mDataCollection);
			mDataEngine.setmResponse(response);
			mDataEngine.connection();
		}
	}

	/**
	 * This returns the package versionCode as a decimal string, for example "17", or null when the
	 * package cannot be found.
	 */
	private String getVersionCode(Context context) {
		String code = null;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			code = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * The static dialogFlag lets only one update dialog open per process, because it is cleared
	 * before the first dialog shows. The positive button posts UPDATE_ACCEPTED, which opens the
	 * download window with url. The negative button ends the process through System.exit(0).
	 */
	private void versionUpdateDialog() {
		if (dialogFlag) {
			dialogFlag = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(
					UiStringValues.VERSIONUPDATE_ALERTDIALOGSETMESSAGE[UiStringValues.LANGUAGEINDEX])
					.setCancelable(false)
					.setTitle(
							UiStringValues.VERSIONUPDATE_ALERTDIALOGSETTITLE[UiStringValues.LANGUAGEINDEX])
					.setPositiveButton(
							UiStringValues.VERSIONUPDATE_ALERTDIALOGSETPOSITIVE[UiStringValues.LANGUAGEINDEX],
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									mHandler.sendEmptyMessage(UPDATE_ACCEPTED);
								}
							})
					.setNegativeButton(
							UiStringValues.VERSIONUPDATE_ALERTDIALOGSETNEGATIVE[UiStringValues.LANGUAGEINDEX],
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									System.exit(0);
									dialogFlag = true;
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Callers on any thread can use this, because it only enqueues a message. The tips string
	 * travels in msg.obj and is read back in handleMessage.
	 */
	protected void showToastTips(int mWhat, String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object.
	 * Construct the platform on the UI thread so these UI steps run there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			case LOGIN:
				AccountInfo accountInfo = new AccountInfo(mContext);
				// The uuid, sign and timestamp handed to the game come from the AccountInfo stored
				// by the third-party response, not from the response object itself.
				afterLoginListener.OnLoginComplete(accountInfo.getUuid(),
						accountInfo.getSign(), accountInfo.getTimestamp());
				new UiPublicFunctions().initializeAfterLogin(mContext,
						gameInfo);
				TipToast.getToast(mContext).showAtTop(tips);
				break;
			case REQUEST_ERROR:
				dismissWindow();
				TipToast.getToast(mContext).show(tips);
				break;
			case UPDATE_ACCEPTED:
				new VersionUpdatePopWindow(mContext, url, gameInfo);
				break;
			// The progress popup from the version check is closed first. An empty url means no
			// update, so the login chosen by isFlLogin runs. It runs only when a login listener is
			// set, because the login windows report back through afterLoginListener.
			case UPDATE_CHECKED:
				dismissWindow();
				if (TextUtils.isEmpty(url)) {
					if (getLoginListener() != null) {
						if (isFlLogin == 1) {
							mFlLoginEx();
						}
						if (isFlLogin == 0) {
							mFlLogin(isAutoLogin);
						}
					} else {
						TipToast.getToast(mContext).showAtTop("请先设置登陆回调接口！");
					}
				} else {
					versionUpdateDialog();
				}
				break;
			// The arguments come from fields set by the two network steps of StartFLShortMessage.
			case SHORT_MESSAGE_ORDERED:
				shortMessagePay(flShortMessageOrderId, chargechannel, imsi,
						imei, flAmount);
				GLogUtils.i(TAG, "ShortMessagePay");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * This flag is shared across instances, and versionUpdateDialog checks and clears it.
	 */
	public static boolean dialogFlag = true;

	/**
	 * This listener is handed to every login window created here. It forwards results to the
	 * game's listener and, in the "CH" build type, follows a completed login with the
	 * account-binding prompt.
	 */
	FLOnLoginListener afterLoginListener = new FLOnLoginListener() {

		@Override
		public void OnLoginComplete(String Uuid, String Sign, String Timestamp) {
			mLoginListener.OnLoginComplete(Uuid, Sign, Timestamp);
			if (VersionType.SDKTYPE.equals("CH")) {
				FlAccountBind();
			}
		}

		@Override
		public void OnLoginCancel() {
			mLoginListener.OnLoginCancel();
		}

		@Override
		public void OnLoginFailed() {
			mLoginListener.OnLoginFailed();
		}
	};

	/**
	 * A new dialog is built only when none is currently showing. Its key listener returns true for
	 * every key, so Back cannot dismiss it, and it stays until dismissProgressDialog runs.
	 */
	public void showProgressDialog() {
		if ((this.updateLoginProgress == null)
				|| (!this.updateLoginProgress.isShowing())) {
			this.updateLoginProgress = new ProgressDialog(mContext);
			if (this.updateLoginProgress != null) {
				this.updateLoginProgress.setIndeterminate(true);
				this.updateLoginProgress.setCancelable(false);
				this.updateLoginProgress.setCanceledOnTouchOutside(false);
				this.updateLoginProgress
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(
									DialogInterface dialog,
									int keyCode,
									KeyEvent event) {
								return true;
							}
						});
				this.updateLoginProgress.show();
			}
		}
	}

	public void dismissProgressDialog() {
		if (this.updateLoginProgress != null)
			this.updateLoginProgress.dismiss();
	}

	/**
	 * run() is called directly rather than posted, so the popup is shown on the calling thread
	 * before this method returns.
	 */
	private void showWindow() {

		new Runnable() {

			@Override
			public void run() {
				View tv = ((Activity) mContext).getWindow().getDecorView();
				Log.i("wl", "context:" + mContext.toString());
				showPopProgress(tv);
			}
		}.run();

	}

	/**
	 * The background colour has alpha 0, so only the spinner is visible. With a scale of 1.5, the
	 * bar is 150 px square inside a 180 px window. The window is created once, so only the first
	 * call's layout becomes its content, and later calls just show it again.
	 */
	public void showPopProgress(View parent) {

		progressBar = new ProgressBar(mContext);
		float scale = UiPublicFunctions.getScale(mContext);
		RelativeLayout basePopWindowLayout = new RelativeLayout(mContext);

		RelativeLayout.LayoutParams baseWindowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		basePopWindowLayout.setBackgroundColor(Color.argb(0, 0xff, 0, 0xff));

		basePopWindowLayout.setLayoutParams(baseWindowParams);
		basePopWindowLayout.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) (100 * scale), (int) (100 * scale));
		progressBar.setLayoutParams(layoutParams);
		basePopWindowLayout.addView(progressBar);

		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(basePopWindowLayout,
					(int) (120 * scale), (int) (120 * scale));
		}

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(SimpleAnimation
				.getPopWindowAnimationStyle());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void dismissWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * The URL is built from the field flShortMessageOrderId, not from orderId. The handler passes
	 * the same value, so the two match. The SIM subscriber id is sent as cardno and the device id
	 * as cardpwd.
	 */
	private void shortMessagePay(String orderId, String chargechannel,
			String imsi, String imei, String cardamount) {

		String httpUrl = "http://203.0.113.10:8098/paygate/gateway/order/"
				+ flShortMessageOrderId;

		GLogUtils.i(TAG, "httpUrl=" + httpUrl);

		String postdata = "chargechannel=" + chargechannel + "&cardno=" + imsi
				+ "&cardpwd=" + imei + "&cardamount=" + cardamount;
		GLogUtils.i(TAG, "postdata=" + postdata);
		new GetUrlData(mContext, "application/x-www-form-urlencoded", httpUrl,
				postdata, new GetUrlDataListener() {

					@Override
					public void onException(Exception aErrorExceptoine) {
						GLogUtils.i(TAG,
								"secondException="
										+ aErrorExceptoine.toString());
						mFLOnShortMessageFinishedListener.OnFail();
					}

					@Override
					public void onCompleted(int aRespondCode, byte[] aData) {

						try {
							// A 200 reply succeeds unless its "url" value contains "error". When
							// the key is absent, or the body is not valid JSON, neither OnSuccess
							// nor OnFail is called.
							if (HttpURLConnection.HTTP_OK == aRespondCode) {
								String result = new String(aData);
								GLogUtils.i(TAG, "secondResult="
										+ result);
								JSONObject jo = new JSONObject(result);
								if (jo.has("url")) {
									if (jo.getString("url").contains("error")) {
										mFLOnShortMessageFinishedListener
												.OnFail();
									} else {
										mFLOnShortMessageFinishedListener
												.OnSuccess();
									}

								}

							} else {
								mFLOnShortMessageFinishedListener.OnFail();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * This is the first of two SMS steps. It posts the encrypted order, and a reply carrying
	 * orderId and amount triggers SHORT_MESSAGE_ORDERED, which runs shortMessagePay. The IMSI and
	 * IMEI are read here and held in fields for that second step.
	 */
	public void StartFLShortMessage(String cporderid, String describe,
			String amount, String merpriv, String chargechannel,
			String selfserviceid,
			FLOnShortMessageFinishedListener mFLOnShortMessageFinishedListener) {
		this.mFLOnShortMessageFinishedListener = mFLOnShortMessageFinishedListener;

		this.mTelephonyMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.imsi = mTelephonyMgr.getSubscriberId();
		this.imei = mTelephonyMgr.getDeviceId();
		this.chargechannel = chargechannel;

		String date = getCurrDate();
		// These eight random digits go into the URL path right after the yyyyMMdd date. postData
		// uses the same digits to derive both cipher keys. For example, date 20240101 and key
		// 40215873 produce ".../cmptrade/2024010140215873/?v=2.0&o=android".
		String sourceKey = roundStringToBit(8);
		StringBuffer sb = new StringBuffer();
		sb.append("http://203.0.113.10:8098/paygate/gateway/cmptrade/");
		sb.append(date);
		sb.append(sourceKey);
		sb.append("/?v=2.0&o=android");
		String postUrl = sb.toString();
		GLogUtils.i(TAG, "postUrl=" + postUrl);
		byte[] requestData = postData(sourceKey, cporderid, describe, amount,
				merpriv);
		String postData = new String(requestData);
		new GetUrlData(mContext, "text/plain;charset=utf-8", postUrl, postData,
				new GetUrlDataListener() {

					@Override
					public void onException(Exception aErrorExceptoine) {
						mFLOnShortMessageFinishedListener.OnFail();
						GLogUtils.e(TAG, "aErrorExceptoine="
								+ aErrorExceptoine.toString());
					}

					@Override
					public void onCompleted(int aRespondCode, byte[] aData) {

						// A non-200 status or an empty body ends here without calling the
						// listener. OnFail fires only from onException.
						if (HttpURLConnection.HTTP_OK == aRespondCode) {
							String data = new String(aData);
							if (data != null && data.length() > 0) {
								try {
									JSONObject result = new JSONObject(data);
									if (result.has("orderId"))
										flShortMessageOrderId = result
												.getString("orderId");
									if (result.has("amount")) {
										flAmount = result.getString("amount");
										GLogUtils.i(TAG, "amount=" + flAmount);
									}
									// These checks see the fields, which may still hold values
									// from an earlier call when this reply lacks a key.
									if (flShortMessageOrderId != null
											&& flAmount != null) {
										showToastTips(SHORT_MESSAGE_ORDERED, null);
									} else {
										GLogUtils
												.i(TAG,
														"shortMessageOrderId==null || serviceid==null");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

				});
	}

	/**
	 * A non-empty stored florderid means an earlier payment still needs acknowledging, so it is
	 * re-sent with the stored order id and amount. The stored values are cleared only when the ack
	 * returns "0".
	 */
	private void checkHaveOldPayFlag() {
		GgooglePlaySharedPreferences mGgooglePlaySharedPreferences = GgooglePlaySharedPreferences
				.getInstance(mContext);
		String florderid = mGgooglePlaySharedPreferences.getString("florderid");
		if (!florderid.equals("")) {
			String orderid = mGgooglePlaySharedPreferences
					.getString("googleorderid");
			String amount = mGgooglePlaySharedPreferences
					.getString("amount");
			PayOrderAck(florderid, orderid, amount,
					new FLOnPayOrderRecordListener() {

						@Override
						public void FLOnComplete(String mResult) {
							if (mResult.equals("0")) {
								GgooglePlaySharedPreferences
										.getInstance(mContext)
										.clear();
							}
						}
					});
		}
	}

	private String getCurrDate() {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		return mSimpleDateFormat.format(new Date());
	}

	/**
	 * Each digit comes from nextInt(9), so it falls between 0 and 8. A result of 8 digits is at
	 * most 88888888, which fits in an int for the Integer.valueOf calls in postData. Passing 0
	 * returns null.
	 */
	private String roundStringToBit(int bit) {
		Random random = new Random();
		if (bit == 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i <= bit; i++) {
			String s = String.valueOf(random.nextInt(9));
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * The fields are joined with "|" in this order: app id, company id, coop id, cporderid, app
	 * key, uuid, describe, amount, merpriv, Wi-Fi MAC. The bytes are AES-encrypted and the result
	 * is then triple-DES-encrypted, with both keys derived from sourceKey.
	 */
	private byte[] postData(String sourceKey, String cporderid,
			String describe, String amount, String merpriv) {
		PropertiesInfo propertiesInfo = new PropertiesInfo(mContext);

		String spilt = "|";
		StringBuffer source = new StringBuffer();
		source.append(gameInfo.getmAppId()).append(spilt);
		source.append(gameInfo.getmCompanyId()).append(spilt);
		source.append(gameInfo.getmCoopId()).append(spilt);
		source.append(cporderid).append(spilt);
		source.append(gameInfo.getmAppKey()).append(spilt);
		source.append(propertiesInfo.uuid).append(spilt);
		source.append(describe).append(spilt);
		source.append(amount).append(spilt);
		source.append(merpriv).append(spilt);
		source.append(MobileInfo.getWifiMac(mContext));
		Encryption en = new Encryption(null, null);

		// Integer.valueOf drops leading zeros, so "01234567" becomes 1234567 before shifting. The
		// AES key is the MD5 of 1234567 << 2 = 4938268.
		String aesKey = getKey(Integer.valueOf(sourceKey), 2, true);
		en.setKey(aesKey);
		byte[] aesE = en.encryptAES(
				source.toString().getBytes(), false);
		// The triple-DES key uses the right shift by 4 and keeps the first 24 characters of the
		// hash string. For 1234567, it hashes 77160.
		String desKey = getKey(Integer.valueOf(sourceKey), 4, false)
				.substring(0, 24);

		en.setKey(desKey);
		byte[] requestData = en.encryptTripleDES(aesE, true);
		return requestData;
	}

	// MD5 of the source key, shifted left or right by bit places when both are non-zero
	private String getKey(int sourceKey, int bit, boolean isLeft) {

		// A zero key or a non-positive bit count skips the shift. For example, key 100 with bit 2
		// left hashes "400", and with bit 4 right it hashes "6".
		if (bit <= 0 || sourceKey == 0) {
			return MD5.getMD5Code(String.valueOf(sourceKey));
		} else {
			if (isLeft) {
				return MD5.getMD5Code(String.valueOf(sourceKey << bit));
			} else {
				return MD5.getMD5Code(String.valueOf(sourceKey >> bit));
			}
		}
	}

	/**
	 * When no uid is stored yet, the user is activated first, and the product list is fetched only
	 * after activation succeeds. Activation errors post ACTIVATE_ERROR, which the handler ignores.
	 * The sim type is kept in a field so the activation callback can use it.
	 */
	public void checkSmsProductList(String simType,
			FLOnDownloadSmsProductListListener fLOnDownloadSmsProductListListener) {
		this.mFLOnDownloadSmsProductListListener = fLOnDownloadSmsProductListListener;
		this.mSimType = simType;
		if (TextUtils.isEmpty(ServiceInfo.getUid(mContext))) {
			NetDataEngine mDataEngine = new NetDataEngine(
					new NetDataCallBack() {

						@Override
						public void onResult(ResponseData aData) {
							mCheckSmsProductList(mSimType);
						}

						@Override
						public void onProtocolError(ResponseData aData) {
							showToastTips(ACTIVATE_ERROR, aData.tips);
						}

						@Override
						public void onError(ResponseErrorInfo aErrorInfo) {
							showToastTips(ACTIVATE_ERROR, aErrorInfo.mErrorTips);
						}
					}, mContext);
			DataCollection mDataCollection = new DataCollection(mContext);
			mDataCollection.setmGameInfo(gameInfo);
			ActiveUserRequest request = new ActiveUserRequest(mDataCollection,
					gameInfo);
			request.setmUrl(UrlDef.GMAE_TEST_URL);
			mDataEngine.setmRequest(request);
			ActiveUserResponse activeResponse = new ActiveUserResponse(
					mDataCollection);
			mDataEngine.setmResponse(activeResponse);
			mDataEngine.connection();
		} else {
			mCheckSmsProductList(mSimType);
		}
	}

	/**
	 * Errors from this request are dropped silently. The listener is called only with a successful
	 * SmsProductidListResponse, after its properties and nickname are saved.
	 */
	private void mCheckSmsProductList(String mSimType) {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
			}

			@Override
			public void onProtocolError(ResponseData aData) {
			}

			@Override
			public void onResult(ResponseData aData) {
				if (aData instanceof SmsProductidListResponse) {
					SmsProductidListResponse tResponse = (SmsProductidListResponse) aData;
					String josnStr = tResponse.getSmsProductidList();
					tResponse.savePropertiesInfo();
					tResponse.saveNickName();
					mFLOnDownloadSmsProductListListener.OnComplete(josnStr);
				}
			}
		}, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		SmsProductidListRequest request = new SmsProductidListRequest(
				mDataCollection, gameInfo);
		request.setmUrl(UrlDef.UCENTER_TEST_URL);
		request.initData(mSimType);
		mDataEngine.setmRequest(request);
		SmsProductidListResponse smsRespose = new SmsProductidListResponse(
				mDataCollection);
		mDataEngine.setmResponse(smsRespose);
		mDataEngine.connection();
	}

	/**
	 * On success the listener receives the florderid from the server. On any failure only a toast
	 * is shown and the listener is not called.
	 */
	public void PayOrderRecord(String mCporderid, String merpriv,
			String mAmount, String mChannel, final FLOnPayOrderRecordListener fLOnPayOrderRecordListener) {
		NetDataCallBack payorderrecordCallBack = new NetDataCallBack() {

			@Override
			public void onResult(ResponseData aData) {
				PayOrderRecordResponse payOrderRecordResponse = (PayOrderRecordResponse) aData;
				fLOnPayOrderRecordListener.FLOnComplete(payOrderRecordResponse.getFlorderid());
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(REQUEST_ERROR, aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(REQUEST_ERROR, aData.tips);
			}
		};
		NetDataEngine mDataEngine = new NetDataEngine(payorderrecordCallBack,
				mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		PayOrderRecordRequest request = new PayOrderRecordRequest(
				mDataCollection, gameInfo);
		request.initData(mCporderid, merpriv, mAmount, mChannel);
		request.setmUrl(UrlDef.UCENTER_TEST_URL);
		mDataEngine.setmRequest(request);
		PayOrderRecordResponse payOrderRecordResponse = new PayOrderRecordResponse(
				mDataCollection);
		mDataEngine.setmResponse(payOrderRecordResponse);
		mDataEngine.connection();
	}
	/**
	 * This overload sends an empty price.
	 */
	public void PayOrderAck(String mFlorderid, String mOrderid,FLOnPayOrderRecordListener fLOnPayOrderRecordListener) {
		PayOrderAck(mFlorderid,mOrderid,"", fLOnPayOrderRecordListener);
	}
	/**
	 * The listener always receives a status: "0" on success, "1" on a network error and "-1" on a
	 * protocol error. Both error cases also show a toast. checkHaveOldPayFlag clears its stored
	 * order only on "0".
	 */
	public void PayOrderAck(String mFlorderid, String mOrderid,String mPrice,final FLOnPayOrderRecordListener fLOnPayOrderRecordListener) {
		NetDataCallBack payOrderAckCallBack = new NetDataCallBack() {

			@Override
			public void onResult(ResponseData aData) {
				fLOnPayOrderRecordListener.FLOnComplete("0");
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				fLOnPayOrderRecordListener.FLOnComplete("1");
				showToastTips(REQUEST_ERROR, aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				fLOnPayOrderRecordListener.FLOnComplete("-1");
				showToastTips(REQUEST_ERROR, aData.tips);
			}
		};
		NetDataEngine mDataEngine = new NetDataEngine(payOrderAckCallBack,
				mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		PayOrderAckRequest request = new PayOrderAckRequest(
				mDataCollection, gameInfo);
		request.initData(mFlorderid,mOrderid,mPrice);
		request.setmUrl(UrlDef.UCENTER_TEST_URL);
		mDataEngine.setmRequest(request);
		PayOrderAckResponse payOrderAckResponse = new PayOrderAckResponse(
				mDataCollection);
		mDataEngine.setmResponse(payOrderAckResponse);
		mDataEngine.connection();
	}

}
