/*
 * Callback receiving the SMS product list as one string.
 */
package com.rallara.gameplatform.listener;

/**
 * Gives the SMS product list as a JSON object of initcode to nowcode.
 */
public interface FLOnDownloadSmsProductListListener {
	public void OnComplete(String productList);
}
