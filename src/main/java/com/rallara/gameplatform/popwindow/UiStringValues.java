/*
 * Every UI text is a two-element array indexed by LANGUAGEINDEX, so adding a language means adding
 * an element to every array. An index past the arrays' length throws
 * ArrayIndexOutOfBoundsException at the first lookup. The groups follow the screens: shared
 * buttons, version update, login, quick login, security prompt, pay centre, account manager,
 * toolbar and agreement. LANGUAGEINDEX is a mutable static read each time a widget is built, so
 * changing it affects only widgets created afterwards.
 */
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

	public static final String[] LOGIN_TITLE = { "账号登录", "Log in" };
	public static final String[] LOGIN_USERNAME_HINT = { "请输入账号", "Account" };
	public static final String[] LOGIN_PASSWORD_HINT = { "请输入密码", "Password" };
	public static final String[] LOGIN_BUTTON = { "登录", "Log in" };
	public static final String[] LOGIN_QUICKSTART = { "快速开始", "Quick start" };
	public static final String[] LOGIN_SINA = { "新浪微博登录", "Sina Weibo" };
	public static final String[] LOGIN_EMPTY = { "账号和密码不能为空", "Enter the account and the password" };

	public static final String[] LOGINEX_MESSAGE = { "无需注册，直接进入游戏", "Play at once, no sign-up" };
	public static final String[] LOGINEX_ENTER = { "进入游戏", "Enter game" };
	public static final String[] LOGINEX_ACCOUNT = { "账号登录", "Log in with an account" };

	public static final String[] SECURITY_TITLE = { "账号安全", "Account security" };
	public static final String[] SECURITY_MESSAGE = { "绑定手机，保护您的账号安全",
			"Bind a phone to keep your account safe" };
	/**
	 * Also shown as the toast when the bind field is left empty.
	 */
	public static final String[] SECURITY_PHONE_HINT = { "请输入手机号", "Phone number" };
	public static final String[] SECURITY_BIND = { "绑定", "Bind" };
	public static final String[] SECURITY_LATER = { "以后再说", "Later" };
	public static final String[] SECURITY_OTHER = { "切换账号", "Another account" };
	public static final String[] SECURITY_BOUND = { "绑定成功", "Phone bound" };

	public static final String[] PAY_TITLE = { "支付中心", "Pay centre" };
	/**
	 * A String.format pattern whose %d takes PayCenter's int amount, so 6 gives "Amount: 6 yuan";
	 * every language must keep exactly one %d.
	 */
	public static final String[] PAY_AMOUNT = { "金额：%d元", "Amount: %d yuan" };
	public static final String[] PAY_QQ = { "QQ钱包支付", "Pay with QQ Wallet" };
	/**
	 * PayCenter appends the server's tips or the exception's text to this prefix.
	 */
	public static final String[] PAY_ORDER_FAILED = { "创建订单失败：", "The order failed: " };

	public static final String[] MANAGER_TITLE = { "账号管理", "Account" };
	public static final String[] MANAGER_ACCOUNT = { "账号：", "Account: " };
	public static final String[] MANAGER_BOUND = { "已绑定手机：", "Phone: " };
	public static final String[] MANAGER_LOGOUT = { "注销", "Log out" };
	public static final String[] MANAGER_LOGOUT_MESSAGE = { "确定要注销当前账号吗？", "Log out of this account?" };

	public static final String[] TOOLBAR_ACCOUNT = { "账号", "Account" };
	public static final String[] TOOLBAR_HOME = { "首页", "Home" };
	public static final String[] TOOLBAR_SERVICE = { "客服", "Service" };

	public static final String[] AGREEMENT_AGREE = { "同意", "Agree" };
	public static final String[] AGREEMENT_DISAGREE = { "不同意", "Disagree" };
}
