/*
 * Callback pair telling a caller whether a short-message action succeeded or failed.
 */
package com.rallara.gameplatform.listener;

public interface FLOnShortMessageFinishedListener {
	public void OnSuccess();
    public void OnFail();
}
