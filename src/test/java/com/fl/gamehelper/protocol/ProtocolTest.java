/*
 * Drives NetDataEngine directly against the user-centre test URL and checks which of its three
 * callbacks fires: a normal result, a protocol refusal carrying the server's tips, or a transport
 * error. call wires a callback that records which one fired, points the request at the test URL,
 * starts the connection and waits through await until something is recorded.
 */
package com.fl.gamehelper.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.protocol.ucenter.PayOrderAckRequest;
import com.fl.gamehelper.protocol.ucenter.PayOrderAckResponse;
import com.fl.gamehelper.protocol.ucenter.PayOrderRecordRequest;
import com.fl.gamehelper.protocol.ucenter.PayOrderRecordResponse;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;
import com.rallara.gameplatform.SdkTest;

import org.junit.Before;
import org.junit.Test;

public class ProtocolTest extends SdkTest {
	private DataCollection data;

	@Before
	public void setUpData() {
		data = new DataCollection(context);
		data.setmGameInfo(gameInfo);
	}

	/** Sends the request to the user centre and says which callback came, with its text. */
	private String call(FlRequestBase request, ResponseData response) throws Exception {
		// A one-slot array lets the anonymous callback write a value the method then returns; null
		// means no callback has come yet.
		final String[] got = new String[1];
		NetDataEngine engine = new NetDataEngine(new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				got[0] = "result";
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
				got[0] = "error " + aErrorInfo.mErrorTips;
			}

			public void onProtocolError(ResponseData aData) {
				got[0] = "protocol " + aData.tips;
			}
		}, context);
		request.setmUrl(UrlDef.UCENTER_TEST_URL);
		engine.setmRequest(request);
		engine.setmResponse(response);
		engine.connection();
		await(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void engineTellsResultRefusalAndFailureApart() throws Exception {
		PayOrderRecordRequest record = new PayOrderRecordRequest(data, gameInfo);
		record.initData("cp-1", "x", "6", "1");
		PayOrderRecordResponse recorded = new PayOrderRecordResponse(data);
		// The record response is filled on success, so its order id can be read afterwards.
		assertEquals("result", call(record, recorded));
		assertTrue(recorded.getFlorderid().startsWith("FL"));

		PayOrderAckRequest ack = new PayOrderAckRequest(data, gameInfo);
		ack.initData("FL-none", "o-1", "6");
		// An ack for an order the server does not hold comes back as a protocol refusal, not an
		// error.
		assertEquals("protocol unknown order", call(ack, new PayOrderAckResponse(data)));

		// Once the server is stopped the next request fails to connect, so the error tips are
		// expected to start with a java.net exception name.
		server.stop();
		assertTrue(call(ack, new PayOrderAckResponse(data)).startsWith("error java.net."));
	}
}
