/*
 * Reply to an order acknowledgement. Its fetchData reads no fields, so it keeps only what
 * FlResponseBase itself parses.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class PayOrderAckResponse extends FlResponseBase {

	public PayOrderAckResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
	}
}
