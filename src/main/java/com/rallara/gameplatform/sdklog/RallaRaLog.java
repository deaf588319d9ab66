/*
 * Installs a process-wide uncaught-exception handler that posts a JSON crash report to the SDK log
 * URL and then hands the throwable on to the handler it replaced. The report combines the manifest
 * game info with the player held in FlGamePlatform.gamePlayerInfo. init wraps whatever default
 * handler is current and skips wrapping when that is already one of these, so a second init does
 * not chain two reports. postReport blocks on a latch until a network callback fires or the wait
 * runs out.
 */
package com.rallara.gameplatform.sdklog;

import android.content.Context;
import android.util.Log;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.MetaData;
import com.fl.gamehelper.protocol.UrlDef;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.GetUrlDataListener;
import com.rallara.gameplatform.popwindow.GetUrlData;
import com.rallara.gameplatform.sdklog.base.info.GamePlayerInfo;
import com.rallara.gameplatform.sdklog.util.GLogUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Reports an uncaught exception to the vendor's crash log with the game and the player, then hands
 * it on to the handler that was there before.
 */
public class RallaRaLog implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "RallaRaLog";
	private Context mContext;
	/**
	 * The default handler when init ran; if null, the exception stops here after reporting.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private RallaRaLog(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
		mContext = context;
		mDefaultHandler = defaultHandler;
	}

	public static void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof RallaRaLog)) {
			Thread.setDefaultUncaughtExceptionHandler(new RallaRaLog(context, current));
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while building or sending the report is only logged, so the previous handler
		// is still reached.
		try {
			postReport(ex);
		} catch (Exception e) {
			GLogUtils.e(TAG, "report failed: " + e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/** Waits for the answer: the process ends once the exception is handed on. */
	private void postReport(Throwable ex) throws Exception {
		GameInfo gameInfo = new MetaData(mContext).createGameInfo();
		// If this static player is null, the puts below throw, and uncaughtException catches and
		// logs that.
		GamePlayerInfo player = FlGamePlatform.gamePlayerInfo;
		JSONObject report = new JSONObject();
		report.put("appid", gameInfo.getmAppId());
		report.put("coopid", gameInfo.getmCoopId());
		report.put("gameversion", gameInfo.getmGameVersion());
		report.put("gamename", player.gameName);
		report.put("roleid", player.roleId);
		report.put("rolename", player.roleName);
		report.put("servername", player.serverName);
		report.put("error", Log.getStackTraceString(ex));
		// A count of one: either callback releases it.
		final CountDownLatch done = new CountDownLatch(1);
		new GetUrlData(mContext, "application/json;charset=utf-8",
				UrlDef.RALLARA_SDK_LOG_URL, report.toString(),
				new GetUrlDataListener() {

					@Override
					public void onException(Exception e) {
						GLogUtils.e(TAG, "report failed: " + e);
						done.countDown();
					}

					@Override
					public void onCompleted(int status, byte[] data) {
						done.countDown();
					}
				});
		// Waits at most 15 seconds, and the result of the wait is not checked, so a slow server
		// only delays the hand-off.
		done.await(15, TimeUnit.SECONDS);
	}
}
