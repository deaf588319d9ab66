/*
 * Hosts one of four SDK screens in a single activity, chosen by the "frmtype" int extra (default
 * 0). The matching helper receives this activity and its intent in onCreate. The helper for the
 * chosen type is the only one constructed, so the other fields stay null. The lifecycle and Back
 * key handlers switch on the same frmtype, which is why types without a case must not reach a
 * helper.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rallara.gameplatform.sdklog.util.GLogUtils;

public class FLSdkActivity extends Activity {
	private int frmtype;
	private PayCenter payCenter;
	private ThirdLogin thirdLogin;
	private ToolBarWebWindow toolBarWebPopWindow;
	private UserAgreement userAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLogUtils.d("iniwindow", getClass().getName());

		Intent intent = getIntent();
		frmtype = intent.getIntExtra("frmtype", 0);
		switch (frmtype) {
		case 0:
			thirdLogin = new ThirdLogin();
			thirdLogin.onCreate(this, intent);
			break;
		case 1:
			payCenter = new PayCenter();
			payCenter.onCreate(this, intent);
			break;
		case 2:
			userAgreement = new UserAgreement();
			userAgreement.onCreate(this, intent);
			break;
		case 3:
			toolBarWebPopWindow = new ToolBarWebWindow();
			toolBarWebPopWindow.onCreate(this, intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Type 2 gets no pause callback; any other unlisted type does nothing.
		switch (frmtype) {
		case 0:
			thirdLogin.onPause(isFinishing());
			break;
		case 1:
			payCenter.onPause(isFinishing());
			break;
		case 3:
			toolBarWebPopWindow.onPause(isFinishing());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret_value = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (frmtype) {
			case 0:
				// Types 0 and 3 use the Activity's default Back handling. Types 1, 2 and unknown
				// types return false without passing Back to that default handling.
				ret_value = super.onKeyDown(keyCode, event);
				break;
			case 1:
				ret_value = false;
				break;
			case 2:
				ret_value = false;
				break;
			case 3:
				ret_value = super.onKeyDown(keyCode, event);
				break;
			default:
				break;
			}

			break;
		default:
			ret_value = super.onKeyDown(keyCode, event);
			break;
		}
		return ret_value;
	}
}
