package com.rallara.gameplatform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.MetaData;
import com.fl.gamehelper.base.info.UserData;
import com.rallara.stub.VendorServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in vendor server and clears the SDK's singletons for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	protected VendorServer server;
	protected Context context;
	protected GameInfo gameInfo;

	@Before
	public void startServer() throws Exception {
		server = VendorServer.start();
		context = RuntimeEnvironment.getApplication();
		UserData.mInfoUtil = null;
		clearStatic(CheckInterface.class, "instance");
		gameInfo = new MetaData(context).createGameInfo();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper, letting the SDK's network threads work, until the condition holds. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** The view under root that shows this text, or null. */
	protected static TextView findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
