/*
 * Shows a centered popup with a progress bar while an update APK downloads through the shared
 * DownloadFile instance, and offers static helpers that decide whether an already downloaded APK
 * can be installed and that delete stale ones. Building the object with a non-empty url shows the
 * window, registers a listener that moves the bar and dismisses the window on completion, failure
 * or 100%, and then starts the download. Downloaded APKs are named
 * "<appid>appid<versionCode>code.apk" under DownloadFile's external download directory, and
 * isInstall, deleteInstalledAPK and the name parsing all depend on that pattern. Cancelling the
 * download or refusing to install ends the process.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.sdklog.util.GLogUtils;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl_standard.kit.preferences.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VersionUpdatePopWindow implements PopWindowInterface, PopupWindow.OnDismissListener {

    private Context context;
    private PopupWindow mPopupWindow;
    public DownloadFile downloadFile;
    private ProgressBar progressBar;
    private TextView textView;
    private String url;
    /**
     * Window size in design units, multiplied by scale to get pixels; with scale 1.5 the popup is
     * 786 by 649 px, since 433 * 1.5 = 649.5 is truncated by the int cast.
     */
    private int designWidth = 524;
    private int designHeight = 433;
    public String filePath;
    private float scale;
    private GameInfo gameInfo;
    /**
     * One params object (full width, 300 * scale high) is given to both the BasePopWindow and the
     * inner progress layout, so a change to it affects both views.
     */
    private LinearLayout.LayoutParams baseWindowparmsParams;

    /**
     * scale is read before DownLoading runs because the popup size and every margin use it. With a
     * null or empty url no window is created and downloadFile stays null.
     */
    public VersionUpdatePopWindow(Context context, String url, GameInfo gameInfo) {
        GLogUtils.d("VersionUpdate", this.getClass().getName());
        this.context = context;
        this.gameInfo = gameInfo;
        this.url = url;
        scale = UiPublicFunctions.getScale(context);
        if (url != null && !url.equals("")) {
            downloadFile = DownloadFile.getInstance(context, url);
            DownLoading(url);
        }

    }


    /**
     * The Runnable is called directly with run(), not posted, so the popup is built on the
     * caller's thread. context must be an Activity, because its decor view is the anchor for
     * showAtLocation.
     */
    private void showWindow() {
        new Runnable() {

            @Override
            public void run() {
                View tv = ((Activity) context).getWindow().getDecorView();
                Log.i("wl", "context:" + context.toString());
                createPopWindow(tv);
            }
        }.run();

    }

    /**
     * Builds the PopupWindow only on the first call and reuses it afterwards. It is focusable and
     * not outside-touchable, so touches outside the popup don't dismiss it. Dismissal is reported
     * to onDismiss.
     */
    protected void createPopWindow(View parent) {
        if (null == mPopupWindow) {
            mPopupWindow = new PopupWindow(createMyUi(), (int)(scale*designWidth), (int)(scale*designHeight));
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
        mPopupWindow.update();
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Left empty, so calls through PopWindowInterface have no effect on this window.
     */
    @Override
    public void backbuttonclick() {

    }

    @Override
    public void closewindow() {

    }

    /**
     * Nothing needs releasing when hideProgress dismisses the popup.
     */
    @Override
    public void onDismiss() {

    }

    /**
     * View tree: a full-size RelativeLayout holds a BasePopWindow, which holds a vertical layout
     * with the title, the progress bar, the percent text and the stop button. All sizes and text
     * sizes are pixel values scaled from the design units.
     */
    private View createMyUi() {
        /**=============================返回的绝对布局==============================*/
        RelativeLayout retAbsoluteLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams retlayoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        retAbsoluteLayout.setLayoutParams(retlayoutParams);
        /**=============================基础的PopWindow 的布局==============================*/
        BasePopWindow basePopWindowLayout = new BasePopWindow(
                context, scale,
                false,
                false, false, this);
        baseWindowparmsParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (300 * scale));
        basePopWindowLayout.setLayoutParams(baseWindowparmsParams);

        LinearLayout linearProgressBar = new LinearLayout(context);
        linearProgressBar.setLayoutParams(baseWindowparmsParams);
        linearProgressBar.setOrientation(LinearLayout.VERTICAL);
        linearProgressBar.setGravity(Gravity.CENTER_HORIZONTAL);
        /**=============================标题文本==============================*/
        LinearLayout.LayoutParams linearWindowTitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearWindowTitle = new LinearLayout(context);
        linearWindowTitle.setLayoutParams(linearWindowTitleParams);

        // The margin is set after the params are attached, which still works because the layout
        // keeps a reference to the same object. The title TextView reuses that same object.
        linearWindowTitleParams.topMargin = (int) (20 * scale);

        TextView textWindowTitle = new TextView(context);
        textWindowTitle.setLayoutParams(linearWindowTitleParams);
        textWindowTitle.setTextColor(UiPublicFunctions.forntColor_204);
        textWindowTitle.setText(UiStringValues.VERSIONUPDATE_UPDATING[UiStringValues.LANGUAGEINDEX]);
        textWindowTitle.setGravity(Gravity.CENTER);
        textWindowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
        linearProgressBar.addView(textWindowTitle);

        /**=============================progressbar==============================*/
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, (int) (20 * scale));
        barParams.topMargin = (int) (50 * scale);
        barParams.leftMargin = (int) (20 * scale);
        barParams.rightMargin = (int) (20 * scale);

        // Horizontal style with a maximum of 100, so the values passed to updateProgress are read
        // as percentages.
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setLayoutParams(barParams);
        linearProgressBar.addView(progressBar);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.rightMargin = (int) (20 * scale);
        textView = new TextView(context);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.RIGHT);
        textView.setTextColor(UiPublicFunctions.forntColor_204);
        textView.setText("0%");
        linearProgressBar.addView(textView);
        /**=============================停止下载按钮==============================*/
        LinearLayout.LayoutParams stopButtonParams = new LinearLayout.LayoutParams((int) (340 * scale),
                (int) (60 * scale));
        stopButtonParams.topMargin = (int) (40 * scale);

        TextView stopButton = new TextView(context);
        stopButton.setLayoutParams(stopButtonParams);
        stopButton.setText(UiStringValues.VERSIONUPDATE_DOWNLOADCANCLLED[UiStringValues.LANGUAGEINDEX]);
        stopButton.setTextColor(UiPublicFunctions.forntColor_black);
        stopButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * scale);
        stopButton.setPadding(0, 0, 0, 0);
        stopButton.setGravity(Gravity.CENTER);
        stopButton.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
                UiPublicFunctions.createRoundedWhiteBackBround(
                        (int)(340 * scale), (int)(60 * scale))));
        // Swaps to the pressed background on ACTION_DOWN and restores it on ACTION_UP. Returning
        // false lets the click listener below still receive the tap.
        stopButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
                            UiPublicFunctions.createRoundedWhiteBackBround_click(
                                    (int)(340 * scale), (int)(60 * scale))));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(
                            UiPublicFunctions.createRoundedWhiteBackBround(
                                    (int)(340 * scale), (int)(60 * scale))));
                }
                return false;
            }
        });

        // Stops the transfer before System.exit(0), so the whole process ends rather than only the
        // popup.
        stopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downloadFile.stopDownLoading();
                System.exit(0);
            }
        });
        linearProgressBar.addView(stopButton);
        /**=============================将layout加入到retAbsoluteLayout==============================*/
        basePopWindowLayout.addView(linearProgressBar);

        retAbsoluteLayout.addView(basePopWindowLayout);


        return retAbsoluteLayout;
    }


    /**
     * The window is shown before the listener is registered and the download starts, so that any
     * callback's hideProgress has a created popup to dismiss. A download id of -1 dismisses it at
     * once.
     */
    private void DownLoading(String url) {
        showWindow();
        downloadFile.setOnDownloadListener(new DownloadFile.OnDownloadListener() {

            @Override
            public void OnComplet() {
                hideProgress();
                FlGamePlatform.dialogFlag = false;
            }

            @Override
            public void UpDatePorcess(int value) {
                updateProgress(value);
                Log.i("zxf", "value::" + value);
                // Reaching 100% dismisses the window and sets dialogFlag to true, while OnComplet
                // sets it to false. If both fire, the flag ends with whichever of them runs last.
                if (value >= 100) {
                    FlGamePlatform.dialogFlag = true;
                    hideProgress();
                }
            }

            @Override
            public void OnFailed(int code) {
                hideProgress();
                FlGamePlatform.dialogFlag = true;
            }
        });
        long downloadId = downloadFile.download(url);
        if (downloadId == -1) {
            hideProgress();
        }
    }

    /**
     * Rebuilds the expected file name from the app id and the installed version code; for example,
     * id 1001 and code 5 give "1001appid5code.apk". If that file exists, its size is non-zero and
     * it equals the size stored under "versionDownSize", the install dialog is shown and false is
     * returned. Otherwise the file is deleted, the download is cancelled and true is returned. If
     * an exception is thrown, true is returned.
     */
    public static boolean isInstall(Context context) {
        boolean isAvailable = true;
        DownloadFile downloadFile = DownloadFile.getInstance(context, null);
        String fileName = getAPPID(context) + "appid" + getVersionCode(context) + "code" + ".apk";
        String filePath = downloadFile.EXTERNALSTORAGEPATH
                + downloadFile.FLDOWNLOADPATH + "/" + fileName;
        File file = new File(filePath);
        long urlFileSize = new PreferencesUtil(context, "versionUpdateFileSize").getLong("versionDownSize");
        try {
            if (file.exists() && downloadFile.getFileSize(file) != 0
                    && downloadFile.getFileSize(file) == urlFileSize) {
                installDialog(context, downloadFile, filePath);
                isAvailable = false;
            } else {
                file.delete();
                downloadFile.cancelDownLoading();
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * 安装完成后删除已安装的apk
     */
    public static void deleteInstalledAPK(Context context) {
        DownloadFile downloadFile = DownloadFile.getInstance(context, null);
        if (isExistSDCard()) {
            String filePath = downloadFile.EXTERNALSTORAGEPATH + downloadFile.FLDOWNLOADPATH;
            if (downloadFile.isExists(filePath)) {
                List<String> fileList = getAllAPK(filePath);
                if (fileList.size() > 0) {
                    for (int i = 0; i < fileList.size(); i++) {
                        String fileName = fileList.get(i);
                        // Parses names of the form "1001appid4code.apk". The app id is the text
                        // before "appid", and the code starts 5 characters later (the length of
                        // "appid") and ends before "code", giving "1001" and "4". Every .apk file
                        // in the directory must follow this pattern, otherwise substring or
                        // parseInt throws and the loop stops.
                        String fileAPPID = fileName.substring(0, fileName.indexOf("appid"));
                        String fileCode = fileName.substring(fileName.indexOf("appid") + 5, fileName
                                .indexOf("code"));
                        Log.i("zxf", fileAPPID + fileCode);
                        Log.i("zxf", Integer.parseInt(fileAPPID) + "  " + getAPPID(context) + "   " +
                                (Integer.parseInt(fileCode)) + "    " + getVersionCode(context));

                        // A file is deleted only if it belongs to this app id and its version code
                        // is lower than the installed one. Files with the current or a newer code
                        // are kept.
                        if (Integer.parseInt(fileAPPID) == getAPPID(context)) {

                            if (Integer.parseInt(fileCode) < getVersionCode(context)) {
                                delFile(filePath + "/" + fileList.get(i));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除文件
     *
     * @param fileName
     */
    private static void delFile(String fileName) {
        // Only regular files are deleted; a directory with the same path is left alone.
        File file = new File(fileName);

        if (file.isFile()) {
            file.delete();
        }
        file.exists();

    }

    /**
     * 获取所有的apk文件列表
     *
     * @param apkFilePath
     * @return
     */
    private static List<String> getAllAPK(String apkFilePath) {
        // Returns bare file names, not paths. Directories are skipped, and the extension is
        // matched case-insensitively after trimming. listFiles gives null for a path that is not a
        // directory, so callers check that the path exists first.
        List<String> fileList = new ArrayList<String>();
        File file = new File(apkFilePath);
        File[] subFile = file.listFiles();
        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {

            if (!subFile[iFileLength].isDirectory()) {
                String filename = subFile[iFileLength].getName();
                {
                    if (filename.trim().toLowerCase().endsWith(".apk")) {
                        fileList.add(filename);

                    }
                }
            }
        }
        return fileList;
    }

    // 判断SDCard是否存在
    private static boolean isExistSDCard() {
        // External storage counts as present only when its state is MEDIA_MOUNTED. A read-only
        // mount gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * The bar always gets the raw value, but a negative value clears the percent text instead of
     * showing it.
     */
    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress >= 0) {
            textView.setText(progress + "%");
        } else {
            textView.setText("");
        }

    }

    /**
     * Depends on mPopupWindow having been created by showWindow in the constructor.
     */
    private void hideProgress() {
        mPopupWindow.dismiss();
    }

    /**
     * A dialog that can't be cancelled: the positive button hands the APK path to
     * DownloadFile.openFile, and the negative button ends the process, so the user can't dismiss
     * the dialog and keep playing.
     */
    public static void installDialog(final Context context,
                                     final DownloadFile downloadFile, final String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(UiStringValues.VERSIONUPDATE_INSTALLDIALOGSETMESSAGE[UiStringValues.LANGUAGEINDEX])
                .setCancelable(false)
                .setTitle(UiStringValues.VERSIONUPDATE_ALERTDIALOGSETTITLE[UiStringValues.LANGUAGEINDEX])
                .setPositiveButton(UiStringValues.VERSIONUPDATE_INSTALLDIALOGSETPOSITIVE[UiStringValues.LANGUAGEINDEX],
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                downloadFile.openFile(filePath, context);
                            }
                        }).setNegativeButton(UiStringValues.VERSIONUPDATE_ALERTDIALOGSETNEGATIVE[UiStringValues.LANGUAGEINDEX],
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Returns null if the lookup throws, in which case getVersionName and getVersionCode fail with
     * a NullPointerException.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Reads the integer meta-data "FLGAMESDK_APP_ID" from the manifest. It gives 0 if the package
     * can't be found, and Bundle.getInt also gives 0 when the key is absent. The value becomes the
     * numeric prefix of the APK file names.
     */
    public static int getAPPID(Context context) {
        int id = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            id = appInfo.metaData.getInt("FLGAMESDK_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;

    }
}
