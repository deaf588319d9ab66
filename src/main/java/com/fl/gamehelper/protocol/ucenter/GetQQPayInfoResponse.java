/*
 * Reads the three prepay values from the reply's root, each becoming an empty string when absent.
 * The reply's sign key is kept as back_sign. The getters return null only before parse has run.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class GetQQPayInfoResponse extends FlResponseBase {
	private String token_id;
	private String bargainor_id;
	private String back_sign;

	public GetQQPayInfoResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
		token_id = iRootJsonNode.optString("token_id");
		bargainor_id = iRootJsonNode.optString("bargainor_id");
		back_sign = iRootJsonNode.optString("sign");
	}

	public String getToken_id() {
		return token_id;
	}

	public String getBargainor_id() {
		return bargainor_id;
	}

	public String getBack_sign() {
		return back_sign;
	}
}
