/*
 * Callback for login results: success with uuid, sign and timestamp, cancel, or failure.
 */
package com.rallara.gameplatform.listener;

/**
 * Tells the game how a login ended.
 */
public interface FLOnLoginListener {
	public void OnLoginComplete(String Uuid, String Sign, String Timestamp);

	public void OnLoginCancel();

	public void OnLoginFailed();
}
