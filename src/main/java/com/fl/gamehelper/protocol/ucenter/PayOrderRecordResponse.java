/*
 * Reply to pay/orderrecord. fetchData copies florderid from the root JSON node, and getFlorderid
 * returns it, as an empty string when the key is absent.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class PayOrderRecordResponse extends FlResponseBase {
	private String florderid;

	public PayOrderRecordResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
		florderid = iRootJsonNode.optString("florderid");
	}

	public String getFlorderid() {
		return florderid;
	}
}
