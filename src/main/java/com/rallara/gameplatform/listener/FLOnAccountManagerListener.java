/*
 * Callback for account window results: a saved setting, or a logout.
 */
package com.rallara.gameplatform.listener;

/**
 * Tells the game what the account manager did: a setting saved (0) or a logout.
 */
public interface FLOnAccountManagerListener {
	public void OnSettingComplete(int code);

	public void OnLogout();
}
