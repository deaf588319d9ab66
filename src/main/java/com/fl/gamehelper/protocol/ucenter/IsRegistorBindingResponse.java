/*
 * fetchData reads nothing, so the member stays only in the root node until the caller runs
 * savePropertiesInfo.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/** The reply to a binding: the account's member, saved with savePropertiesInfo. */
public class IsRegistorBindingResponse extends FlResponseBase {

	public IsRegistorBindingResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
	}
}
