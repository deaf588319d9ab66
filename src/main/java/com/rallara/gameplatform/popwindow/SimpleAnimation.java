/*
 * showPopWindow uses this style, so every popup shown there opens and closes with the platform's
 * dialog animation.
 */
package com.rallara.gameplatform.popwindow;

/**
 * The popups' show and hide animation.
 */
public class SimpleAnimation {

	public static int getPopWindowAnimationStyle() {
		return android.R.style.Animation_Dialog;
	}
}
