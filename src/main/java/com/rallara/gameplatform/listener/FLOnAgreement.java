/*
 * Callback for the player's answer to the user agreement.
 */
package com.rallara.gameplatform.listener;

/**
 * Tells the game whether the player agreed to the user agreement.
 */
public interface FLOnAgreement {
	public void OnAgree();

	public void OnDisagree();
}
