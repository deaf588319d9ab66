/*
 * Tests the pop-window building blocks outside any activity: the alert dialog, the frame and its
 * two buttons, and FLEditText's clear button and gravity attribute. Listener callbacks are
 * recorded as strings in calls and compared in order at the end.
 */
package com.rallara.gameplatform.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.rallara.gameplatform.SdkTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PopWindowFoundationTest extends SdkTest {
	/**
	 * JUnit creates a new instance for each test, so every test starts with an empty list.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Test
	public void alertDialogShowsItsTextsAndEachButtonDismissesAndCalls() {
		AlertDialogPopWindow dialog = new AlertDialogPopWindow(context);
		dialog.setTitle("Title");
		dialog.setMessage("Message");
		dialog.setOnClickListener(new AlertDialogPopWindow.DialogClickListener() {
			public void ClickOk() {
				calls.add("ok");
			}

			public void ClickCancel() {
				calls.add("cancel");
			}
		});
		// One dialog is shown once per button, so the second pass also checks that a dismissed
		// dialog shows again with the same texts.
		for (String button : new String[] { "确定", "取消" }) {
			dialog.show();
			// getLatestPopupWindow returns the popup shown most recently, so each pass reads the
			// window opened by its own show().
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication())
					.getLatestPopupWindow();
			assertTrue(popup.isShowing());
			View content = popup.getContentView();
			// The cast fails unless the background is a BitmapDrawable, and the assertion requires
			// that it holds a bitmap.
			assertNotNull(((BitmapDrawable) content.getBackground()).getBitmap());
			assertNotNull(findText(content, "Title"));
			assertNotNull(findText(content, "Message"));
			findText(content, button).performClick();
			// Any button of the dialog must dismiss the popup as well as call its listener method.
			assertFalse(popup.isShowing());
		}
		assertEquals(List.of("ok", "cancel"), calls);
	}

	@Test
	public void frameButtonsCallTheirInterface() {
		BasePopWindow frame = new BasePopWindow(context, 1f, false, true, true,
				new PopWindowInterface() {
					public void backbuttonclick() {
						calls.add("back");
					}

					public void closewindow() {
						calls.add("close");
					}
				});
		assertNotNull(((BitmapDrawable) frame.getBackground()).getBitmap());
		frame.getChildAt(0).performClick();
		frame.getChildAt(1).performClick();
		// The clicks go to child 0 and then child 1, so child 0 must call closewindow and child 1
		// backbuttonclick.
		assertEquals(List.of("close", "back"), calls);
	}

	@Test
	public void editTextClearButtonShowsOnceTouchedWithText() {
		FLEditText edit = new FLEditText(context);
		edit.setText("abc");
		// Setting text in code is not enough to show the clear button.
		assertEquals(View.GONE, edit.clearTextButton.getVisibility());
		long now = SystemClock.uptimeMillis();
		// One ACTION_DOWN on the inner editText at (1, 1) is enough to show the button; no
		// ACTION_UP is sent.
		edit.editText.dispatchTouchEvent(MotionEvent.obtain(now, now,
				MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, edit.clearTextButton.getVisibility());
		edit.clearTextButton.performClick();
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void editTextInflatesWithAGravityAttribute() {
		// The attribute is given as the string "center" and must be resolved to Gravity.CENTER
		// when the view is inflated from an AttributeSet.
		FLEditText edit = new FLEditText(context, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.gravity, "center").build());
		assertEquals(Gravity.CENTER, edit.getGravity());
	}
}
