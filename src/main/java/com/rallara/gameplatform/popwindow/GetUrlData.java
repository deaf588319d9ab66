/*
 * Performs one HTTP POST per instance. The constructor starts a new thread and returns at once.
 * That thread sends the body as UTF-8 with the given content type, reads the whole reply, and then
 * calls exactly one listener method on the same thread. A failure before the status and body are
 * read goes to onException; otherwise onCompleted receives the status and the bytes.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;

import com.rallara.gameplatform.listener.GetUrlDataListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the data to the address on its own thread, then hands the status and the reply's bytes,
 * or the exception, to the listener on that thread.
 */
public class GetUrlData {

	public GetUrlData(Context context, final String contentType,
			final String url, final String postData,
			final GetUrlDataListener listener) {
		new Thread() {
			@Override
			public void run() {
				int status;
				byte[] data;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(
							url).openConnection();
					// Connecting and reading each give up after 15 seconds, and the resulting
					// timeout exception goes to onException.
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", contentType);
					OutputStream out = connection.getOutputStream();
					// A null postData throws here and is reported through onException.
					out.write(postData.getBytes("UTF-8"));
					out.close();
					status = connection.getResponseCode();
					// For status 400 and above the body comes from the error stream, so the
					// listener still gets the server's error text along with the status.
					data = readAll(status < 400 ? connection.getInputStream()
							: connection.getErrorStream());
					connection.disconnect();
				} catch (Exception e) {
					listener.onException(e);
					return;
				}
				// Kept outside the try, so an exception thrown by the listener is not reported
				// back to it as onException.
				listener.onCompleted(status, data);
			}
		}.start();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null stream, which the error stream can be, yields an empty array instead of failing.
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}
}
