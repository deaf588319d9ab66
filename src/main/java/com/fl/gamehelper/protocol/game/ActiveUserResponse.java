/*
 * Stores the reply's uid so ServiceInfo.getUid sends it with later requests. A reply without a uid
 * key leaves the stored value untouched.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.base.ServiceInfo;

public class ActiveUserResponse extends FlResponseBase {

	public ActiveUserResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
		if (iRootJsonNode.has("uid")) {
			ServiceInfo.saveUid(iDataSource.Context(), iRootJsonNode.optString("uid"));
		}
	}
}
