/*
 * Downloads an update APK through the system DownloadManager, reports progress to an
 * OnDownloadListener and, once the file's size checks out, launches the package installer.
 * download() enqueues the request and stores its id in preferences. Two callbacks then watch it: a
 * ContentObserver on the downloads table calls updateView(), which reads byte counts with
 * getBytesAndStatus() and posts a percentage through handler. A completion broadcast calls
 * queryDownloadStatus(), which either opens the file or restarts the update flow. The downloaded
 * size is shared between queryDownloadStatus() and openFile() through the "versionDownSize"
 * preference.
 */
package com.rallara.gameplatform.popwindow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.sdklog.util.GLogUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.preferences.PreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;

public final class DownloadFile {
	/**
	 * Shared instance handed out by getInstance(); it is created once and never reset here.
	 */
	private static DownloadFile inStance;

	@SuppressLint("SdCardPath")
	public final String EXTERNALSTORAGEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	/**
	 * Matches the destination used in download(): the public Downloads directory ("Download") plus
	 * "flsdkdownload/".
	 */
	public final String FLDOWNLOADPATH = "Download/flsdkdownload";
	private final String mimeType = "application/vnd.android.package-archive";
	private static final Uri CONTENT_URI = Uri
			.parse("content://downloads/my_downloads");

	private Context context;
	private DownloadManager downloadManager;
	private BroadcastReceiver receiver;
	private long mDownloadId = -1;
	/**
	 * Holds 100 times the byte count from the previous updateView() call.
	 */
	private int pot = 0;
	private OnDownloadListener onDownloadListener;
	private DownloadChangeObserver downloadObserver;
	private String url;
	private PreferencesUtil preferencesUtil;

	public DownloadFile(Context context, String downLoadUrl) {

		// The broadcast fires for any finished download, so queryDownloadStatus() filters by
		// mDownloadId to act only on this one.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
					if (null != onDownloadListener) {
						onDownloadListener.OnComplet();
					}
					queryDownloadStatus();
				}

			}
		};
		this.context = context;
		this.url = downLoadUrl;
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadObserver = new DownloadChangeObserver();
		// The observer's callbacks run on handler's thread, so each change in the downloads table
		// triggers updateView() there.
		context.getContentResolver().registerContentObserver(CONTENT_URI,
				true, downloadObserver);
		regReceiver();// 注册接收下载完成消息的 receiver

		// One preferences file holds both the stored download id and the expected APK size.
		preferencesUtil = new PreferencesUtil(context, "versionUpdateFileSize");
	}

	/**
	 * Only the first call constructs; later calls return that instance and leave its context and
	 * url unchanged.
	 */
	public static DownloadFile getInstance(Context context, String downLoadUrl) {
		if (inStance == null) {
			inStance = new DownloadFile(context, downLoadUrl);
		}
		return inStance;
	}

	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	public void cancelDownLoading() {
		// Reads the id saved by download(), so a download started earlier can still be removed
		// when mDownloadId is unset.
		long downloadid = preferencesUtil.getLong("DownloadId");
		if (downloadid > 0) {
			downloadManager.remove(downloadid);
		}
	}

	// 查询下载进度的方法
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(mDownloadId);
		Cursor c = downloadManager.query(query);
		// When there is no row for the id, nothing happens apart from closing the cursor.
		if (c.moveToFirst()) {
			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			// A paused download posts MSG_FAILED, then falls through to the pending and running
			// logs before the break.
			case DownloadManager.STATUS_PAUSED:// 暂停
				Log.v("zxf", "STATUS_PAUSED");
				handler.sendEmptyMessage(MSG_FAILED);
			case DownloadManager.STATUS_PENDING:// 等待
				Log.v("zxf", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:// 下载中
				Log.v("zxf", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:// 完成
				Log.v("zxf", "下载完成");
				/**
				 * 获取下载好的文件URI
				 */
				String uriString = c.getString(c
						.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

				// The total size is saved here so that openFile() can compare it with the file
				// that actually landed on disk.
				long size = c.getLong(c
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				preferencesUtil.putLong("versionDownSize", size);
				openFile(uriString, context);
				break;
			case DownloadManager.STATUS_FAILED:// 失败
				Log.v("zxf", "STATUS_FAILED");
				downloadManager.remove(mDownloadId);
				if (null != onDownloadListener) {
					onDownloadListener.OnFailed(0);
				}
				TipToast.getToast(context).show("下载失败,已重新下载!");
				new FlGamePlatform(context).FLGameVersionUpdate();
				break;
			}
		}
		c.close();
	}

	public void openFile(String tfileName, Context context) {
		String fileName = tfileName.substring(tfileName.indexOf("///") + 2);
		long urlFileSize = preferencesUtil.getLong("versionDownSize");

		File file = new File(fileName);
		try {
			Log.e("zxf", "文件：" + getFileSize(file) + "===" + urlFileSize);
			// A missing file counts as size 0, because getFileSize() creates an empty file and
			// returns 0. Either an empty file or a size mismatch deletes the file and restarts the
			// update flow.
			if (getFileSize(file) == 0 || getFileSize(file) != urlFileSize) {
				TipToast.getToast(context).show("APK文件已损坏,重新下载");
				file.delete();
				new FlGamePlatform(context).FLGameVersionUpdate();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		Intent openFile = new Intent(Intent.ACTION_VIEW);

		openFile.setDataAndType(Uri.fromFile(new File(fileName)),
 mimeType);
		context.startActivity(openFile);
		// The process is terminated right after the installer activity is started.
		System.exit(0);
	}

	private void regReceiver() {
		context.registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * Creates each parent directory of folderPath one level at a time. The loop stops before the
	 * last segment, which is the file name, and does not create segments containing ":" or ".".
	 */
	private void createNewFolders(String folderPath) {

		String[] path = folderPath.split("/");

		String mpath = "";

		for (int i = 0; i < path.length - 1; i++) {

			if (mpath.equals("")) {
				mpath = path[i];
			} else {
				mpath = mpath + "/" + path[i];
			}

			if ((path[i].indexOf(":") == -1) && (path[i].indexOf(".") == -1)
					&& !mpath.equals("")) {
				newFolder(mpath);
			}
		}
	}

	private void newFolder(String folderPath) {

		try {
			File myFilePath = new File(folderPath);
			if (!myFilePath.exists()) {
				myFilePath.mkdir();
			}
		} catch (Exception e) {

		}
	}

	public boolean isExists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public long download(String apkUrl) {
		if (UiPublicFunctions.getAPIlevel(context) >= Build.VERSION_CODES.HONEYCOMB) {
			try {

				// The name is built from the app id and version code, so each version gets its own
				// APK file.
				String fileName = VersionUpdatePopWindow.getAPPID(context)
						+ "appid" + VersionUpdatePopWindow.getVersionCode(context)
						+ "code.apk";// 文件名
				createNewFolders(EXTERNALSTORAGEPATH
						+ FLDOWNLOADPATH + "/" + fileName);

				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(apkUrl));

				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, "flsdkdownload/" + fileName);
				request.setTitle(getApplicationName());
				request.setDescription(getApplicationName() + "更新");
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
						| DownloadManager.Request.NETWORK_WIFI);
				request.setMimeType(mimeType);
				mDownloadId = downloadManager.enqueue(request);
			} catch (Exception e) {
				GLogUtils.d("lyxfile", "download apk Exception:" + e.toString());

			}
		} else {
			Toast.makeText(context, "你的系统版本低于Android 3.0 不能下载！", Toast.LENGTH_LONG).show();
			mDownloadId = -1;
		}
		preferencesUtil.putLong("DownloadId", mDownloadId);
		return mDownloadId;
	}

	// 要更新的视图们
	public void updateView() {
		// Both values are -1 when the query finds no row.
		int[] bytesAndStatus = getBytesAndStatus(mDownloadId);
		int num = bytesAndStatus[0];
		if (num < 0) {
			num = pot + (pot + num);
		}
		BigInteger a = new BigInteger("100");

		BigInteger b = BigInteger.valueOf(num);
		BigInteger n = a.multiply(b);

		pot = n.intValue();
		BigInteger m = BigInteger.valueOf(bytesAndStatus[1]);

		// The progress percentage is 100 times the downloaded bytes divided by the total; for
		// example, 512 of 2048 bytes gives 51200 / 2048 = 25.
		BigInteger div = n.divide(m);

		int result = div.intValue();
		// 发送进度消息，由 handler 通知监听器更新进度条
		handler.sendMessage(handler.obtainMessage(MSG_UPDATE, bytesAndStatus[0],
				bytesAndStatus[1], result));

	}

	// Handler更新下载进度
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE: // 更新进度
				// For MSG_UPDATE, obj carries the percentage; arg1 and arg2 carry the downloaded
				// and total bytes.
				int progress = (Integer) msg.obj;

				if (null != onDownloadListener) {
					onDownloadListener.UpDatePorcess(progress);
				}
				break;
			case MSG_FAILED:
				TipToast.getToast(context).show("网络不通，请检查你的网络！");
				break;
			case MSG_ERROR:
				TipToast.getToast(context).show("网络不通，请检查你的网络！");
				break;
			case MSG_ERROR1:
				TipToast.getToast(context).show("网络不通，请检查你的网络！");
				break;
			}
		};
	};
	static final int MSG_UPDATE = 0x0000;
	static final int MSG_FAILED = 0x0001;
	static final int MSG_ERROR = 0x0002;
	static final int MSG_ERROR1 = 0x0003;

	public int[] getBytesAndStatus(long downloadId) {
		// Holds downloaded bytes, total bytes and status, in that order; the defaults remain when
		// there is no matching row.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	// 下载监听类
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}

	}

	// 得到下载进度方法回调接口
	public interface OnDownloadListener {
		public void UpDatePorcess(int prossess);

		public void OnComplet();

		public void OnFailed(int i);
	}

	/**
	 * 取消下载
	 */
	public void stopDownLoading() {
		// Removes the in-memory id, whereas cancelDownLoading() uses the persisted one.
		downloadManager.remove(mDownloadId);
	}

	// 获取文件大小
	public static long getFileSize(File file) throws Exception {
		// Returns the available() count of a stream on the file. If the file does not exist, an
		// empty one is created and 0 is returned.
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			file.createNewFile();
		}
		return size;
	}

	/**
	 * 获取应用程序名称
	 */
	public String getApplicationName() {
		// Reads the label shown in the download notification title and description.
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

}
