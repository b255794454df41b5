package com.brilevel.video_player_for_android.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells video and audio files apart by the extension of their name, whatever its case; a name with
 * no extension is neither.
 */
public class FileUtils {
	/**
	 * Entries are lower case only, since the extension is lower-cased before lookup.
	 */
	private static final List<String> VIDEO = Arrays.asList(
			"mp4", "m4v", "3gp", "3g2", "webm", "mkv", "ts", "avi", "mov", "flv", "wmv", "mpg", "mpeg");
	private static final List<String> AUDIO = Arrays.asList(
			"mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "amr", "mid", "midi", "wma");

	public static boolean isVideo(File file) {
		// Only the name counts: the file need not exist. Locale.US keeps the lowering the same in
		// every device locale.
		return VIDEO.contains(Comm.getExtFromFilename(file.getName()).toLowerCase(Locale.US));
	}

	public static boolean isAudio(String strName) {
		return AUDIO.contains(Comm.getExtFromFilename(strName).toLowerCase(Locale.US));
	}

	public static boolean isVideoOrAudio(String strName) {
		return isVideo(new File(strName)) || isAudio(strName);
	}
}
