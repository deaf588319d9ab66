/*
 * Implemented by each popup and passed to its BasePopWindow frame as the frame's last constructor
 * argument.
 */
package com.rallara.gameplatform.popwindow;

/**
 * What a popup does when its frame's back or close button is tapped.
 */
public interface PopWindowInterface {
	public void backbuttonclick();

	public void closewindow();
}
