package com.rallara.gameplatform.popwindow;

/**
 * The SDK's UI texts: each array holds the Chinese text first and the English second, picked by
 * LANGUAGEINDEX.
 */
public class UiStringValues {
	/** 0 Chinese, 1 English. */
	public static int LANGUAGEINDEX = 0;
	/** The assets folder of the popups' pictures. */
	public static final String POPWINDOWPICPATH = "flsdk/";

	public static final String[] PUBLIC_OK = { "确定", "OK" };
	public static final String[] PUBLIC_CANCEL = { "取消", "Cancel" };
	public static final String[] MANAGERACCOUNTWINDOW_UNLOGIN = { "您还没有登录，请先登录",
			"You are not logged in; please log in first" };

	public static final String[] VERSIONUPDATE_ALERTDIALOGSETTITLE = { "版本更新", "Update" };
	public static final String[] VERSIONUPDATE_ALERTDIALOGSETMESSAGE = {
			"发现新版本，请更新后继续游戏", "A new version is out; update to go on playing" };
	public static final String[] VERSIONUPDATE_ALERTDIALOGSETPOSITIVE = { "立即更新", "Update now" };
	public static final String[] VERSIONUPDATE_ALERTDIALOGSETNEGATIVE = { "退出游戏", "Quit" };
	public static final String[] VERSIONUPDATE_UPDATING = { "正在下载新版本…", "Downloading the new version…" };
	public static final String[] VERSIONUPDATE_DOWNLOADCANCLLED = { "取消下载", "Cancel download" };
	public static final String[] VERSIONUPDATE_INSTALLDIALOGSETMESSAGE = {
			"新版本已下载完成，请安装", "The new version is downloaded; please install it" };
	public static final String[] VERSIONUPDATE_INSTALLDIALOGSETPOSITIVE = { "立即安装", "Install" };
}
