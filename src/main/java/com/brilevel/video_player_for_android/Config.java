package com.brilevel.video_player_for_android;

public class Config {

	public static String str1 =  "YOUR_DEV";
	public static String dev_id = Config.str1+"_ID";
	public static String app_id = "YOUR_APP_ID";
}
