/*
 * Tests the All Video and Recently tabs: the scan that finds video files anywhere under storage,
 * the search box that filters its results, the Recently list read from stored entries and its
 * delete item, and playing a tapped video, which opens the player and leaves one Recently row even
 * after two plays.
 */
package com.brilevel.video_player_for_android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.brilevel.video_player_for_android.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

public class VideoTabsTest extends AppTestBase {

	@Test
	public void allVideoListsEveryVideoUnderStorageAndSearchKeepsMatchingNames() throws Exception {
		file("a.mp4", "video");
		file("Movies/deep/Clip.MKV", "video");
		file("song.mp3", "sound");
		file("notes.txt", "notes");
		start();
		ListView lvList = list(main.videoFragment);
		// Audio and text are skipped, and the nested MKV is found despite its upper-case
		// extension.
		assertEquals(asList("Clip.MKV", "a.mp4"), names(lvList));

		EditText etSearch = (EditText) main.videoFragment.getView().findViewById(R.id.etSearch);
		// Matching ignores case.
		etSearch.setText("cLIP");
		assertEquals(asList("Clip.MKV"), names(lvList));
		// A blank query, even one space, brings back the full list.
		etSearch.setText(" ");
		assertEquals(asList("Clip.MKV", "a.mp4"), names(lvList));
	}

	@Test
	public void searchBeforeTheScanEndsFindsNothingUntilTheListArrives() throws Exception {
		file("a.mp4", "video");
		List<Runnable> scans = new ArrayList<Runnable>();
		// Queues the scan instead of running it, so searching happens while it is pending.
		ShadowPausedAsyncTask.overrideExecutor(scans::add);
		start();
		ListView lvList = list(main.videoFragment);
		EditText etSearch = (EditText) main.videoFragment.getView().findViewById(R.id.etSearch);
		etSearch.setText("a");
		// With no scan result yet, both a query and an empty query show nothing.
		assertEquals(asList(), names(lvList));
		etSearch.setText("");
		assertEquals(asList(), names(lvList));

		// Runs the queued scan, then idles so its result reaches the list.
		scans.get(0).run();
		idle();
		assertEquals(asList("a.mp4"), names(lvList));
	}

	@Test
	public void recentlyListsTheStoredEntriesAndDeleteEmptiesThem() throws Exception {
		Utils.addToRecently(RuntimeEnvironment.getApplication(), file("a.mp4", "video").getPath());
		Utils.addToRecently(RuntimeEnvironment.getApplication(), file("b.mp3", "sound").getPath());
		start();
		tab(2);
		ListView lvList = list(main.recentlyFragment);
		assertEquals(asList("a.mp4", "b.mp3"), names(lvList));

		shadowOf(main).clickMenuItem(R.id.mnuDelete);
		assertEquals(asList(), names(lvList));
		// The stored entries, under key data in the recently preferences, are cleared to [].
		assertEquals("[]", main.getSharedPreferences("recently", 0).getString("data", ""));
	}

	@Test
	public void aTappedVideoPlaysAndShowsOnceOnRecently() throws Exception {
		File a = file("a.mp4", "video");
		file("notes.txt", "notes");
		start();
		tab(1);
		ListView lvList = list(main.sdcardFragment);
		click(lvList, "notes.txt");
		// A non-media file starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());

		for (int i = 0; i < 2; i++) {
			click(lvList, "a.mp4");
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
			// MainActivity is paused while the player runs and resumed after, as when leaving and
			// coming back.
			controller.pause();
			VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
			ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
			assertEquals(a.getPath(), video.getVideoPath());
			assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
			assertEquals("a.mp4", player.getTitle());
			controller.resume();
			idle();
			// The second play of the same file adds no second row.
			assertEquals(asList("a.mp4"), names(list(main.recentlyFragment)));
		}
	}
}
