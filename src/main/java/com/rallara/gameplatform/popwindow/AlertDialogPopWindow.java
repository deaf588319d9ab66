/*
 * Shows a centred popup dialog with a title, a message and OK and Cancel buttons, built entirely
 * in code and sized by a scale factor from UiPublicFunctions. A caller constructs it, sets the
 * title, message and click listener, then calls show, which anchors the popup on the decor view of
 * the Activity that was passed as the context. createPopWindow builds the view tree and
 * PopupWindow on its first call and reuses them afterwards. Each button dismisses the popup and
 * then calls the matching listener method.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gameplatform.sdklog.util.GLogUtils;

public class AlertDialogPopWindow implements PopWindowInterface, OnDismissListener
{
	public static interface DialogClickListener
	{
		public void ClickOk();
		public void ClickCancel();
	}

	private Context context;
	private PopupWindow mPopupWindow;
	private DialogClickListener onClickListener;

	private float scale;

	private TextView textMssage;
	private TextView textTitle;
	/**
	 * The title and message views are created here rather than in createMyUi, so setTitle and
	 * setMessage reach the shown views whether they are called before or after show.
	 */
	public AlertDialogPopWindow(Context context)
	{
		GLogUtils.d("iniwindow", this.getClass()
				.getName());
		this.context = context;
		textTitle = new TextView(context);
		textMssage = new TextView(context);
		scale = UiPublicFunctions.getScale(context);
	}
	public void show()
	{
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		View tv = ((Activity) context).getWindow().getDecorView();
		createPopWindow(tv);
	}

	@SuppressWarnings("deprecation")
	public void createPopWindow(View view)
	{
		// Built only once, so later show calls reuse the same views and keep their text; the size
		// is design units times scale, e.g. scale 1.5 gives 609 by 424 pixels because the int cast
		// truncates 424.5.
		if (mPopupWindow == null)
		{
			mPopupWindow = new PopupWindow(createMyUi(), (int) (406 * scale),
					(int) (283 * scale));
		}
		// Focusable lets the popup receive key events; touches outside it do not dismiss it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public View createMyUi()
	{
		// Base
		RelativeLayout basePopWindowLayout = new RelativeLayout(context);
		// Filling the parent makes the background image cover the whole popup.
		basePopWindowLayout.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "dlgbackup.png"));
		RelativeLayout.LayoutParams baseWindowparmsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		// Title
		RelativeLayout.LayoutParams linearWindowTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearWindowTitle = new LinearLayout(context);
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setOrientation(LinearLayout.HORIZONTAL);
		// The margin is set after setLayoutParams, but it still applies because the view holds
		// this same params object.
		linearWindowTitleParams.topMargin = (int) (30 * scale);
		linearWindowTitle.setGravity(Gravity.CENTER_HORIZONTAL);

		textTitle.getPaint().setFakeBoldText(true);
		textTitle.setTextColor(Color.rgb(255, 255, 255));
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,30 * scale);
		linearWindowTitle.addView(textTitle);

		// Mssage
		RelativeLayout.LayoutParams linearMessageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearMessage = new LinearLayout(context);
		linearMessage.setLayoutParams(linearMessageParams);
		linearMessage.setOrientation(LinearLayout.HORIZONTAL);
		// The RelativeLayout children have no positioning rules, so they are stacked only by top
		// margins: the title at 30, the message at 100 and the buttons at 200, each times scale.
		linearMessageParams.topMargin = (int) (100 * scale);
		linearMessage.setGravity(Gravity.CENTER_HORIZONTAL);

		textMssage.setTextColor(Color.WHITE);
		textMssage.setPadding((int) (10 * scale), 0, (int) (10 * scale), 0);
		textMssage.setGravity(Gravity.CENTER);// gravity的意思是控制文字在textview中的对齐方式居中
		textMssage.setTextSize(TypedValue.COMPLEX_UNIT_PX,26 * scale);
		linearMessage.addView(textMssage);

		// Button 确定 + 取消
		RelativeLayout.LayoutParams linearButtonBaseParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearButtonBase = new LinearLayout(context);
		linearButtonBase.setLayoutParams(linearButtonBaseParams);
		linearButtonBase.setOrientation(LinearLayout.HORIZONTAL);
		// CENTER gravity centres the pair of button wrappers horizontally within the full-width
		// row.
		linearButtonBaseParams.topMargin = (int) (200 * scale);
		linearButtonBase.setGravity(Gravity.CENTER);

		// 确定
		LinearLayout.LayoutParams linearButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearButtonOk = new LinearLayout(context);
		linearButtonOk.setLayoutParams(linearButtonParams);
		linearButtonOk.setOrientation(LinearLayout.HORIZONTAL);
		linearButtonOk.setGravity(Gravity.CENTER_HORIZONTAL);
		// Both buttons share this 180 by 70 params object, and both wrappers share
		// linearButtonParams.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				(int) (180 * scale),(int) (70 * scale));
		Button buttonOk = new Button(context);
		buttonOk.setLayoutParams(buttonParams);
		buttonOk.setTextColor(Color.WHITE);
		buttonOk.setPadding(0, 0, 0, 0);
		buttonOk.setGravity(Gravity.CENTER);
		buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_PX,24 * scale);
		// The label is picked from a per-language array using the current language index.
		buttonOk.setText(UiStringValues.PUBLIC_OK[UiStringValues.LANGUAGEINDEX]);
		buttonOk.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Dismisses before calling back; a listener must be set through setOnClickListener
				// before any click, or this line throws NullPointerException.
				mPopupWindow.dismiss();
				onClickListener.ClickOk();
			}
		});
		linearButtonOk.addView(buttonOk);

		// 取消
		LinearLayout linearButtonCancel = new LinearLayout(context);
		linearButtonCancel.setLayoutParams(linearButtonParams);
		linearButtonCancel.setOrientation(LinearLayout.HORIZONTAL);
		linearButtonCancel.setGravity(Gravity.CENTER_HORIZONTAL);
		Button buttonCancel = new Button(context);
		buttonCancel.setLayoutParams(buttonParams);
		buttonCancel.setTextColor(Color.WHITE);
		buttonCancel.setPadding(0, 0, 0, 0);
		buttonCancel.setGravity(Gravity.CENTER);
		buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,24 * scale);
		buttonCancel.setText(UiStringValues.PUBLIC_CANCEL[UiStringValues.LANGUAGEINDEX]);
		buttonCancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				mPopupWindow.dismiss();
				// Cancel follows the same order as OK: close first, then notify.
				onClickListener.ClickCancel();
			}
		});
		linearButtonCancel.addView(buttonCancel);

		linearButtonBase.addView(linearButtonOk);
		linearButtonBase.addView(linearButtonCancel);

		// Order of addition sets the draw order, but the top margins already keep the three rows
		// apart.
		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearMessage);
		basePopWindowLayout.addView(linearButtonBase);
		return basePopWindowLayout;
	}

	public void onDismiss()
	{
		
		
	}

	public void setOnClickListener(DialogClickListener listener)
	{
		this.onClickListener = listener;
	}

	public void setMessage(String message)
	{
		textMssage.setText(message);
	}

	public void setTitle(String title)
	{
		textTitle.setText(title);
	}
	public void backbuttonclick()
	{
		
	}
	public void closewindow()
	{
		
	}
}
