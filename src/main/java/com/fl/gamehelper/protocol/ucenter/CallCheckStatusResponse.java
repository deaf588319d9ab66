/*
 * Keeps the reply's status text. It is empty before parse, and optString also gives empty when the
 * reply has no status key.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class CallCheckStatusResponse extends FlResponseBase {
	private String status = "";

	public CallCheckStatusResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
		status = iRootJsonNode.optString("status");
	}

	/** "1" once every call type was reported. */
	public String getStatus() {
		return status;
	}
}
