/*
 * Builds the example game's screen. One FlGamePlatform is created per activity, its login, pay and
 * account listeners are set, and then FlGamePlatformInit is called. A four-column grid of buttons
 * follows, each running one platform call. Every callback and synchronous result prints one line
 * to standard output, which is what the launcher's console shows. Order ids come from a counter
 * shared by the ordering buttons, and the last order-record result is kept for the acknowledgement
 * button.
 */
package com.rallara.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnAgreement;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.listener.FLOnPayListener;
import com.rallara.gameplatform.listener.FLOnShortMessageFinishedListener;

import java.util.Arrays;

/**
 * The example game: one button per SDK call a game makes; each callback prints one line.
 */
public class GameActivity extends Activity {
	private FlGamePlatform platform;
	/**
	 * The counter behind nextOrder. It stays 0 until the first order, so "Check payment" pressed
	 * first asks about order-0.
	 */
	private int orderNumber = 0;
	/**
	 * Set by the "Order record" callback and sent by "Order ack". It stays empty until a record
	 * reply arrives.
	 */
	private String florderid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		platform = new FlGamePlatform(this);
		platform.setLoginListener(new FLOnLoginListener() {
			public void OnLoginComplete(String uuid, String sign, String timestamp) {
				print("OnLoginComplete uuid=" + uuid + " sign=" + sign + " timestamp=" + timestamp);
			}

			public void OnLoginCancel() {
				print("OnLoginCancel");
			}

			public void OnLoginFailed() {
				print("OnLoginFailed");
			}
		});
		platform.setPayListener(new FLOnPayListener() {
			public void OnPayComplete(int code) {
				print("OnPayComplete code=" + code);
			}
		});
		platform.setAcountManagerListener(new FLOnAccountManagerListener() {
			public void OnSettingComplete(int code) {
				print("OnSettingComplete code=" + code);
			}

			public void OnLogout() {
				print("OnLogout");
			}
		});
		platform.FlGamePlatformInit();

		GridLayout buttons = new GridLayout(this);
		// Four columns lay the eighteen buttons out in five rows, the last one holding two.
		buttons.setColumnCount(4);
		addButton(buttons, "Login", () -> platform.FlLogin(false));
		addButton(buttons, "Auto login", () -> platform.FlLogin(true));
		addButton(buttons, "Quick start", () -> platform.FlLoginEx());
		addButton(buttons, "Account info",
				() -> print("FlAccountInfo " + Arrays.toString(platform.FlAccountInfo())));
		addButton(buttons, "Login status", () -> print("FlLoginStatus " + platform.FlLoginStatus()));
		addButton(buttons, "Bind", () -> platform.FlAccountBind());
		addButton(buttons, "Account manage", () -> platform.FlAccountManage());
		addButton(buttons, "Show toolbar", () -> platform.FlShowToolBar(3));
		addButton(buttons, "Hide toolbar", () -> platform.FlHideToolBar());
		addButton(buttons, "Agreement", () -> platform.FlShowUserAgreement(new FLOnAgreement() {
			public void OnAgree() {
				print("OnAgree");
			}

			public void OnDisagree() {
				print("OnDisagree");
			}
		}));
		// Each press takes a new order id, so pressing Pay twice sends order-1 and then order-2.
		addButton(buttons, "Pay", () -> platform.FlUniPayAsyn("Example", 6, nextOrder(),
				"60 gems", "example"));
		addButton(buttons, "Check payment",
				() -> platform.FlCheckPaySuccess("order-" + orderNumber, new FLOnPayListener() {
					public void OnPayComplete(int code) {
						print("FlCheckPaySuccess code=" + code);
					}
				}));
		addButton(buttons, "SMS pay", () -> platform.StartFLShortMessage(nextOrder(), "60 gems",
				"6", "example", "1", "0", new FLOnShortMessageFinishedListener() {
					public void OnSuccess() {
						print("OnSuccess");
					}

					public void OnFail() {
						print("OnFail");
					}
				}));
		addButton(buttons, "SMS product list", () -> platform.checkSmsProductList("1",
				list -> print("OnComplete " + list)));
		// The callback stores the result in florderid and prints the assignment's value, which is
		// that same result.
		addButton(buttons, "Order record", () -> platform.PayOrderRecord(nextOrder(), "example",
				"6", "1", result -> print("PayOrderRecord " + (florderid = result))));
		// florderid is read when the button is pressed, so "Order ack" sends a non-empty id only
		// after an "Order record" reply.
		addButton(buttons, "Order ack", () -> platform.PayOrderAck(florderid, "receipt-1", "6",
				result -> print("PayOrderAck " + result)));
		addButton(buttons, "Player info",
				() -> platform.FLSGamePlayerInfo("Example", "role-1", "Hero", "Server 1"));
		addButton(buttons, "Update check", () -> platform.FLGameVersionUpdate());
		setContentView(buttons);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The platform hears of the pause after the activity's own handling, and likewise for
		// resume below.
		platform.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		platform.onResume();
	}

	private String nextOrder() {
		// Pre-increment, so the first call returns order-1.
		return "order-" + (++orderNumber);
	}

	private void addButton(GridLayout buttons, String label, final Runnable call) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				call.run();
			}
		});
		buttons.addView(button);
	}

	private static void print(String line) {
		System.out.println(line);
	}
}
