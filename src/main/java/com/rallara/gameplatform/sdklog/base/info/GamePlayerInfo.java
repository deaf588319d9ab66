/*
 * Four player fields that start as empty strings, so a report built before the game sets them
 * sends empty values.
 */
package com.rallara.gameplatform.sdklog.base.info;

/** The player the game last reported, sent with crash reports. */
public class GamePlayerInfo {
	public String gameName = "";
	public String roleId = "";
	public String roleName = "";
	public String serverName = "";
}
