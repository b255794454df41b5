/*
 * Checks the extension tests on paths and bare names in either case, and that a name made only of
 * an extension word, such as mp4, counts as neither.
 */
package com.brilevel.video_player_for_android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class FileUtilsTest {

	@Test
	public void namesAreToldApartByTheirExtensionWhateverItsCase() {
		assertTrue(FileUtils.isVideoOrAudio("/sdcard/clip.mp4"));
		assertTrue(FileUtils.isVideoOrAudio("song.mp3"));
		assertTrue(FileUtils.isAudio("SONG.FLAC"));
		assertTrue(FileUtils.isVideoOrAudio("CLIP.MKV"));
		assertFalse(FileUtils.isAudio("clip.mp4"));
		assertFalse(FileUtils.isVideoOrAudio("notes.txt"));
		assertFalse(FileUtils.isVideoOrAudio("mp4"));
		assertTrue(FileUtils.isVideo(new File("/sdcard/clip.webm")));
		assertFalse(FileUtils.isVideo(new File("/sdcard/song.mp3")));
	}
}
