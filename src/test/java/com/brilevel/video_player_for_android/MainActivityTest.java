/*
 * Checks MainActivity's frame: the three tabs and the view pager move together, and the first menu
 * item shows only on the third tab. Back walks up folders, then shows the bubble notice, then
 * finishes, and it stops at the storage mount point. The rate and share items start the expected
 * intents.
 */
package com.brilevel.video_player_for_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.io.File;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsThreeTabsInStepWithThePagerAndDeleteOnRecentlyAlone() {
		start();
		ActionBar actionBar = main.getSupportActionBar();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(3, actionBar.getTabCount());
		assertEquals("SDCard", actionBar.getTabAt(0).getText());
		assertEquals("All Video", actionBar.getTabAt(1).getText());
		assertEquals("Recently", actionBar.getTabAt(2).getText());
		// Menu item 0 starts hidden on the first tab.
		assertFalse(main.menu.getItem(0).isVisible());

		tab(2);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(main.menu.getItem(0).isVisible());

		// Paging must select the matching tab and hide the item again.
		pager.setCurrentItem(1);
		idle();
		assertEquals(1, actionBar.getSelectedNavigationIndex());
		assertFalse(main.menu.getItem(0).isVisible());
	}

	@Test
	public void backGoesUpAFolderThenShowsTheBubbleThenLeaves() {
		new File(root, "Movies").mkdir();
		start();
		TextView tvPath = (TextView) main.sdcardFragment.getView().findViewById(R.id.tvPath);
		click(list(main.sdcardFragment), "Movies");
		main.onBackPressed();
		assertEquals(root.getPath(), tvPath.getText().toString());

		// All the work is in the condition: it climbs until onBack reports there is nothing above.
		while (main.sdcardFragment.onBack()) {
		}
		// At the top, the first Back only shows the bubble notice; the second finishes the
		// activity.
		main.onBackPressed();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Appnext bubble"));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backStopsAtTheMountPoint() {
		// A fixed storage path instead of the temporary folder; onBack must refuse to climb above
		// it.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
		start();
		assertFalse(main.sdcardFragment.onBack());
		assertEquals("/mnt/sdcard", ((TextView) main.sdcardFragment.getView().findViewById(R.id.tvPath)).getText().toString());
	}

	@Test
	public void rateOpensTheStoreOrLogsWhenThereIsNoneAndShareSendsTheText() {
		start();
		shadowOf(main).clickMenuItem(R.id.mnuRate);
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.brilevel.video_player_for_android", rate.getDataString());

		// With activity checking on, the store intent has no handler and throws
		// ActivityNotFoundException, which the menu handler must log under its tag instead of
		// failing.
		shadowOf(main.getApplication()).checkActivities(true);
		shadowOf(main).clickMenuItem(R.id.mnuRate);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowLog.getLogsForTag("MainActivity.onOptionsItemSelected").get(0).msg.contains("ActivityNotFoundException"));
		// Switched off again so the share chooser can start.
		shadowOf(main.getApplication()).checkActivities(false);

		shadowOf(main).clickMenuItem(R.id.mnuShare);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/html", send.getType());
		// Compared as plain text, since the extra holds the string rendered from HTML.
		assertEquals(Html.fromHtml(main.getString(R.string.extra_text_share)).toString(),
				send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}
}
