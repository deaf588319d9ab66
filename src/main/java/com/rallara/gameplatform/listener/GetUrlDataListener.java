/*
 * Callback for a URL fetch that delivers either an exception or a status code with raw bytes.
 */
package com.rallara.gameplatform.listener;

public interface GetUrlDataListener {
	void onException(Exception e);

	void onCompleted(int status, byte[] data);
}
