/*
 * Holds the context that requests and replies read stored data from, plus the game's identity,
 * which stays null until setmGameInfo is called.
 */
package com.fl.gamehelper.base;

import android.content.Context;

import com.fl.gamehelper.base.info.GameInfo;

/** What a request and its reply share: the context and the game. */
public class DataCollection {
	private Context mContext;
	private GameInfo mGameInfo;

	public DataCollection(Context aContext) {
		mContext = aContext;
	}

	public Context Context() {
		return mContext;
	}

	public GameInfo getmGameInfo() {
		return mGameInfo;
	}

	public void setmGameInfo(GameInfo aGameInfo) {
		mGameInfo = aGameInfo;
	}
}
