/*
 * Base for the SDK tests. Before each test it starts a fresh VendorServer, builds an Activity to
 * use as context, clears the static UserData.mInfoUtil and CheckInterface instance, and reads the
 * game info from the manifest; after each test it stops the server. It holds listener objects that
 * log every callback as one line in events. Helpers pump the main looper while waiting, find views
 * by type or text, log a user in, run the last started FLSdkActivity and press back.
 */
package com.rallara.gameplatform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.MetaData;
import com.fl.gamehelper.base.info.UserData;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnAgreement;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.listener.FLOnPayListener;
import com.rallara.gameplatform.popwindow.FLSdkActivity;
import com.rallara.gameplatform.popwindow.LoginPopWindow;
import com.rallara.stub.VendorServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in vendor server and clears the SDK's singletons for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	protected VendorServer server;
	protected Context context;
	protected GameInfo gameInfo;
	/** What the listeners below were told, one line a call. */
	protected final List<String> events = new ArrayList<String>();

	protected final FLOnLoginListener loginListener = new FLOnLoginListener() {
		// Fields are separated by single spaces, which tests split and match on.
		public void OnLoginComplete(String uuid, String sign, String timestamp) {
			events.add("complete " + uuid + " " + sign + " " + timestamp);
		}

		public void OnLoginCancel() {
			events.add("cancel");
		}

		public void OnLoginFailed() {
			events.add("failed");
		}
	};

	protected final FLOnAccountManagerListener accountListener = new FLOnAccountManagerListener() {
		public void OnSettingComplete(int code) {
			events.add("setting " + code);
		}

		public void OnLogout() {
			events.add("logout");
		}
	};

	protected final FLOnPayListener payListener = code -> events.add("pay " + code);

	protected final FLOnAgreement agreementListener = new FLOnAgreement() {
		public void OnAgree() {
			events.add("agree");
		}

		public void OnDisagree() {
			events.add("disagree");
		}
	};

	@Before
	public void startServer() throws Exception {
		server = VendorServer.start();
		context = Robolectric.buildActivity(Activity.class).setup().get();
		UserData.mInfoUtil = null;
		// CheckInterface is a singleton, and without this a test would reuse the instance built
		// for an earlier one.
		clearStatic(CheckInterface.class, "instance");
		gameInfo = new MetaData(context).createGameInfo();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void clearStatic(Class<?> type, String name) throws Exception {
		// Reflection reaches private statics, and the null target is accepted because the field is
		// static.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper, letting the SDK's network threads work, until the condition holds. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Ten-second limit. The looper is idled before each check so that work posted to the main
		// thread by the SDK's callbacks runs.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out");
			}
			// The short sleep gives the network threads time between checks.
			Thread.sleep(10);
		}
	}

	/** Makes an account on the server and logs it in with the auto login; gives its uuid. */
	protected String loginAs(String name) throws Exception {
		String uuid = server.addAccount(name, "pw-" + name);
		// Constructing the window with the auto flag true and stored credentials starts the login;
		// its result arrives through loginListener.
		new LoginPopWindow(context, true, name, "pw-" + name, gameInfo, loginListener);
		await(() -> lastEvent().startsWith("complete " + uuid));
		return uuid;
	}

	protected String lastEvent() {
		return events.isEmpty() ? "" : events.get(events.size() - 1);
	}

	/** Runs the FLSdkActivity that the SDK last started. */
	protected static Activity startedSdkActivity() {
		// Building from the started intent gives the frame the same extras the SDK put in it.
		return Robolectric.buildActivity(FLSdkActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	/** Presses and releases back; says whether the frame then closes. */
	protected static boolean backCloses(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both down and up are sent, so handling on either event is covered.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return activity.isFinishing();
	}

	/** The view under root that shows this text, or null. */
	protected static TextView findText(View root, String text) {
		return find(root, TextView.class, v -> text.equals(v.getText().toString()));
	}

	/** The first view of the type under root that passes the test, or null. */
	protected static <T extends View> T find(View root, Class<T> type,
			java.util.function.Predicate<T> test) {
		// Tests root first, then its children depth-first in order, so the first match in that
		// order wins. Stateful predicates, such as counters, see views in this order.
		if (type.isInstance(root) && test.test(type.cast(root))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Throws if no popup has been shown yet, since the latest window is null then.
	 */
	protected static View latestPopupContent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
	}
}
