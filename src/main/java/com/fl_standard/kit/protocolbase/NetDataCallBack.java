package com.fl_standard.kit.protocolbase;

/**
 * Result of a NetDataEngine call, called on the engine's own thread: post to a Handler for the UI.
 */
public interface NetDataCallBack {
	/** The server answered result 0. */
	public void onResult(ResponseData aData);

	/** No answer: the connection failed, the status was not 200 or the reply was not JSON. */
	public void onError(ResponseErrorInfo aErrorInfo);

	/** The server answered and refused: any result but 0; tips says why. */
	public void onProtocolError(ResponseData aData);
}
