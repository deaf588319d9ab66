/*
 * Builds the agreement frame inside an activity handed in by its host: a web page filling the
 * height above a centred row of two buttons. onCreate must run first, because it stores the
 * activity that createButton and the click handlers use. The static listener must be set before a
 * button is pressed, since each click calls it directly. Each button finishes the activity and
 * then tells that listener agree or disagree.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fl.gamehelper.protocol.UrlDef;
import com.rallara.gameplatform.listener.FLOnAgreement;

/**
 * The user agreement (FLSdkActivity frame 2): the agreement page with agree and disagree buttons;
 * each tells the listener and closes the frame. Back is off here.
 */
public class UserAgreement {
	/** Handed over by ShowUserAgreementActivity. */
	static FLOnAgreement agreementListener;

	private Activity activity;

	public void onCreate(Activity activity, Intent intent) {
		this.activity = activity;
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setBackgroundColor(Color.rgb(43, 58, 85));
		WebView webView = new WebView(activity);
		// Height 0 with weight 1 lets the web view take all height left after the button row, so
		// the buttons always stay on screen.
		page.addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		webView.loadUrl(UrlDef.RALLARA_PROTOCAL_URL);

		LinearLayout row = new LinearLayout(activity);
		row.setGravity(Gravity.CENTER);
		// Bottom padding is 15 times the shared screen scale, for example 30 at a scale of 2.
		row.setPadding(0, 0, 0, (int) (15 * UiPublicFunctions.getScale(activity)));
		row.addView(createButton(UiStringValues.AGREEMENT_AGREE, true));
		row.addView(createButton(UiStringValues.AGREEMENT_DISAGREE, false));
		page.addView(row);
		activity.setContentView(page);
	}

	private TextView createButton(String[] text, final boolean agree) {
		// The label comes from the per-language array at the shared language index.
		TextView button = UiPublicFunctions.createButton(activity,
				text[UiStringValues.LANGUAGEINDEX], 240, 70);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity is finished before the listener runs, so the frame is already
				// closing whatever the listener does next.
				activity.finish();
				if (agree) {
					agreementListener.OnAgree();
				} else {
					agreementListener.OnDisagree();
				}
			}
		});
		return button;
	}
}
