/*
 * Robolectric tests of game info and saved user data: the values MetaData reads from the manifest
 * and channel file, the four-value override, and a UserInfo round trip through UserData. setUp
 * clears UserData.mInfoUtil before each test, so no test starts with the static left by an earlier
 * one.
 */
package com.fl.gamehelper.base.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fl.gamehelper.base.info.base.PropertiesInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaDataTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		UserData.mInfoUtil = null;
	}

	@Test
	public void createGameInfoReadsTheManifestAndTheChannelFile() {
		GameInfo info = new MetaData(context).createGameInfo();
		assertEquals("1001", info.getmAppId());
		assertEquals("example-app-key", info.getmAppKey());
		assertEquals("17", info.getmCompanyId());
		assertEquals("1.3", info.getmGameVersion());
		assertEquals("205", info.getmCoopId());
	}

	@Test
	public void createGameInfoTakesTheFourGivenValues() {
		// The array order is app id, app key, company id, coop id, as the asserts below show; the
		// game version still comes from the manifest.
		GameInfo info = new MetaData(context).createGameInfo(
				new String[] { "7", "key7", "8", "9" });
		assertEquals("7", info.getmAppId());
		assertEquals("key7", info.getmAppKey());
		assertEquals("8", info.getmCompanyId());
		assertEquals("9", info.getmCoopId());
		assertEquals("1.3", info.getmGameVersion());
	}

	@Test
	public void savedUserInfoReadsBackAndLoginFollowsStatus() {
		UserInfo saved = new UserInfo();
		saved.setmUserName("alice");
		saved.setmUUid("u-1");
		saved.setmSourceType(2);
		saved.setmToken("tok");
		saved.setmSign("s1");
		saved.setmTimeStamp("123");
		saved.setFlnickname("Ali");
		UserData.saveUserInfo(context, saved);

		UserInfo read = UserData.getUserInfo(context);
		assertEquals("alice", read.getmUserName());
		assertEquals("u-1", read.getmUUid());
		assertEquals(2, read.getmSourceType());
		assertEquals("tok", read.getmToken());
		assertEquals("s1", read.getmSign());
		assertEquals("123", read.getmTimeStamp());
		assertEquals("Ali", read.getFlnickname());
		// Saving a user alone does not count as logged in: isLogged follows the properties status,
		// which becomes 1 only below.
		assertFalse(UserData.isLogged(context));

		// A PropertiesInfo built from the context already carries the user name saved above.
		PropertiesInfo properties = new PropertiesInfo(context);
		assertEquals("alice", properties.username);
		properties.stauts = "1";
		UserData.putPropertiesInfo(context, properties);
		assertTrue(UserData.isLogged(context));
	}
}
