/*
 * Holds the developer and app IDs that MainActivity passes to StartAppSDK.init.
 */
package com.brilevel.video_player_for_android;

public class Config {

	public static String dev_id_prefix =  "YOUR_DEV";
	/**
	 * Built once at class initialization, so changing dev_id_prefix later does not change dev_id.
	 */
	public static String dev_id = Config.dev_id_prefix+"_ID";
	public static String app_id = "YOUR_APP_ID";
}
