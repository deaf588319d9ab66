/*
 * Callback receiving the payment outcome code.
 */
package com.rallara.gameplatform.listener;

/**
 * Tells the game how a payment ended: 0 paid, 1 cancelled, -1 failed.
 */
public interface FLOnPayListener {
	public void OnPayComplete(int code);
}
