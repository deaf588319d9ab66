/*
 * Drives the example game from the command line. main hands the argument labels to the JUnit run
 * through a system property, because JUnitCore.runClasses takes no arguments, and exits with 0
 * only if the run passed. Run builds the game activity and sets the phone identity. For each label
 * it then types into a field found by its hint, or clicks a view found by its text. The activities
 * list is shared by settle and topWindow: settle appends every activity that gets started, and
 * topWindow pops finished ones, so searches and pictures always use the live window on top.
 */
package com.rallara.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallara.stub.VendorServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the example game under Robolectric, which stands in for the device (1280x720, landscape),
 * with the stand-in vendor server in-process. The arguments are the labels to press in order: the
 * game's buttons, or a button of the SDK's window on top; an argument hint=text types text into
 * the shown field with that hint instead. After each step it lets the SDK work, prints the toast
 * the SDK showed, if any, then saves the window on top (a shown popup or dialog, else the
 * activity) as target/example-N.png. It registers one account on the stand-in server first.
 */
public class ExampleLauncher {

	public static void main(String[] args) {
		// Labels are joined with newlines, so a label cannot itself contain one. No arguments give
		// an empty property, which run treats as no steps.
		System.setProperty("example.labels", String.join("\n", args));
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status lets a calling script tell whether any step threw.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public static class Run {
		private final Application app = RuntimeEnvironment.getApplication();
		/**
		 * Activities in start order. Index 0 is always the game, because topWindow only removes
		 * entries above it.
		 */
		private final List<Activity> activities = new ArrayList<Activity>();

		@Test
		public void run() throws Exception {
			VendorServer server = VendorServer.start();
			server.addAccount("player1", "secret1");
			System.out.println("account: player1, password: secret1");
			// The permission is granted before the activity is built, so checks made from its
			// first lifecycle calls onward already pass.
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			activities.add(Robolectric.buildActivity(GameActivity.class).setup().get());
			TelephonyManager telephony = activities.get(0).getSystemService(TelephonyManager.class);
			// These values are set after setup, so only reads made from here on see them.
			shadowOf(telephony).setSubscriberId("460001234567890");
			shadowOf(telephony).setDeviceId("860000000000001");
			settle();
			String labels = System.getProperty("example.labels");
			int step = 0;
			// The empty case is tested first because splitting an empty string gives one empty
			// label rather than none.
			for (String label : labels.isEmpty() ? new String[0] : labels.split("\n")) {
				// The toast count before the step; a larger count after settling means this step
				// showed a toast.
				int toasts = ShadowToast.shownToastCount();
				// The label is split only at the first "=", so "hint=a=b" types "a=b". If no shown
				// field has that hint, the whole label is looked up as a button text instead.
				String[] typed = label.split("=", 2);
				TextView field = typed.length == 2 ? findText(topWindow(), typed[0], true) : null;
				if (field != null) {
					System.out.println("> " + label);
					field.setText(typed[1]);
					// Typing neither settles nor saves a picture, so the picture numbers count
					// clicks only.
					continue;
				}
				// The top window is searched first, so a dialog button wins over a game button
				// with the same text. The game's own view is the fallback for labels the top
				// window lacks.
				TextView target = findText(topWindow(), label, false);
				if (target == null) {
					target = findText(activities.get(0).getWindow().getDecorView(), label, false);
				}
				if (target == null) {
					System.out.println("> " + label + ": no such button");
					continue;
				}
				System.out.println("> " + label);
				target.performClick();
				settle();
				if (ShadowToast.shownToastCount() > toasts) {
					System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
				}
				// step grows only here, so the labels "Login", "user=x", "OK" produce example-1
				// and example-2.
				File picture = new File("target/example-" + (++step) + ".png");
				save(topWindow(), picture);
				System.out.println("  saved " + picture);
			}
			server.stop();
		}

		/** Lets the main looper and the SDK's threads run; starts what the SDK starts. */
		@SuppressWarnings("unchecked")
		private void settle() throws Exception {
			// Thirty rounds of 50 ms give background threads about 1.5 s per step. The looper is
			// idled each round so that work they post back also runs.
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				// At most one started intent is taken per round. Each is built through setup, so
				// the new activity goes through its own creation and resume.
				Intent started = shadowOf(app).getNextStartedActivity();
				if (started != null && started.getComponent() != null) {
					activities.add(Robolectric.buildActivity((Class<Activity>) Class.forName(
							started.getComponent().getClassName()), started).setup().get());
				}
				Thread.sleep(50);
			}
		}

		/** An SDK activity over the game, else the game's popup or dialog, else the game. */
		private View topWindow() {
			// Finishing activities are dropped from the end only while something lies above the
			// game; the game is never removed.
			while (activities.size() > 1
					&& activities.get(activities.size() - 1).isFinishing()) {
				activities.remove(activities.size() - 1);
			}
			Activity top = activities.get(activities.size() - 1);
			// While a second activity is live, its window wins over any popup or dialog.
			if (activities.size() > 1) {
				return top.getWindow().getDecorView();
			}
			// Only the latest popup and the latest dialog are checked; an earlier one still
			// showing behind them is not found.
			PopupWindow popup = shadowOf(app).getLatestPopupWindow();
			if (popup != null && popup.isShowing()) {
				return popup.getContentView().getRootView();
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				return dialog.getWindow().getDecorView();
			}
			return top.getWindow().getDecorView();
		}

		private static void save(View view, File file) throws Exception {
			// Sizes are clamped to at least 1, because a view not yet laid out reports 0 and
			// createBitmap rejects a zero size.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
					Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Black is drawn first so transparent areas of a popup or dialog come out black in the
			// PNG.
			canvas.drawColor(Color.BLACK);
			view.draw(canvas);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}

		/** The view showing text, or with byHint, the field whose hint it is. */
		private static TextView findText(View root, String text, boolean byHint) {
			// String.valueOf turns a null hint or text into "null", so a missing hint never
			// throws. The search is depth-first in child order, and the first match wins.
			if (root instanceof TextView && text.equals(String.valueOf(byHint
					? ((TextView) root).getHint() : ((TextView) root).getText()))) {
				return (TextView) root;
			}
			if (root instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
					TextView found = findText(((ViewGroup) root).getChildAt(i), text, byHint);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}
	}
}
