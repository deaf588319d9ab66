/*
 * Callback receiving an order record or acknowledgement result string.
 */
package com.rallara.gameplatform.listener;

/**
 * Gives the result of an order record or acknowledgement.
 */
public interface FLOnPayOrderRecordListener {
	public void FLOnComplete(String mResult);
}
