/*
 * Checks that CheckInterface sends each call type while the server lacks it, and afterwards only
 * refreshes a saved status. The first report makes two requests, a status query and then the
 * check. After types 1 to 3, one more report adds only a status query as the seventh action and
 * saves status 1, and a further report sends nothing.
 */
package com.rallara.gameplatform;

import static org.junit.Assert.assertEquals;

import com.fl_standard.kit.preferences.PreferencesUtil;

import java.util.Arrays;

import org.junit.Test;

public class CheckInterfaceTest extends SdkTest {

	@Test
	public void reportsCallTypesUntilTheServerHasAllThree() throws Exception {
		CheckInterface check = CheckInterface.getInstance(context, gameInfo);
		check.reportChcekInterface("1");
		await(() -> server.callTypes("1001").contains("1"));
		assertEquals(Arrays.asList("common/callcheckstatus", "common/callcheck"),
				server.actions());
		check.reportChcekInterface("2");
		await(() -> server.callTypes("1001").contains("2"));
		check.reportChcekInterface("3");
		await(() -> server.callTypes("1001").contains("3"));

		final PreferencesUtil saved = new PreferencesUtil(context, "propertiesInfo_status");
		check.reportChcekInterface("1");
		await(() -> saved.getString("FL_INTERFACE_CHECK_STATUS").equals("1"));
		assertEquals(7, server.actions().size());
		assertEquals("common/callcheckstatus", server.actions().get(6));

		check.reportChcekInterface("2");
		// A fixed pause, because there is no event to await when nothing should be sent.
		Thread.sleep(200);
		assertEquals(7, server.actions().size());
	}
}
