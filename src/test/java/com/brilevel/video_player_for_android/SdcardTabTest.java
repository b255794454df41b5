/*
 * Drives the SDCard tab over per-test storage: listing, entering and leaving folders, and renaming
 * or deleting files from the long-press menu, including how each edit reaches the Recently tab.
 * The rename and delete helpers pick item 0 or item 1 of that menu, then work the dialog that
 * replaces it and idle so the lists refresh.
 */
package com.brilevel.video_player_for_android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevel.video_player_for_android.utils.Utils;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SdcardTabTest extends AppTestBase {

	@Test
	public void browseListsFoldersAndNonEmptyFilesAndMovesInAndUp() throws Exception {
		// The expected listing keeps folders, the .. row and files with content, but leaves out
		// the zero-byte empty.mp4.
		file("Movies/a.mp4", "video");
		new File(root, "Movies/sub").mkdir();
		file("notes.txt", "notes");
		file("empty.mp4", "");
		start();
		ListView lvList = list(main.sdcardFragment);
		TextView tvPath = (TextView) main.sdcardFragment.getView().findViewById(R.id.tvPath);
		assertEquals(root.getPath(), tvPath.getText().toString());
		assertEquals(asList("..", "Movies", "notes.txt"), names(lvList));
		// The Movies row counts its entries, a.mp4 and sub, so its detail begins with 2 items.
		TextView tvDetail = (TextView) lvList.getAdapter().getView(position(lvList, "Movies"), null, lvList).findViewById(R.id.tvDetail);
		assertTrue(tvDetail.getText().toString().startsWith("2 items"));

		click(lvList, "Movies");
		assertEquals(new File(root, "Movies").getPath(), tvPath.getText().toString());
		assertEquals(asList("..", "a.mp4", "sub"), names(lvList));

		click(lvList, "..");
		assertEquals(root.getPath(), tvPath.getText().toString());
	}

	@Test
	public void renameMovesTheFileItsRowAndItsRecentlyEntryButNotOntoATakenName() throws Exception {
		File a = file("a.mp4", "video");
		file("b.mp4", "other");
		new File(root, "dir").mkdir();
		// Stored before start so the Recently tab already holds a.mp4.
		Utils.addToRecently(org.robolectric.RuntimeEnvironment.getApplication(), a.getPath());
		start();
		tab(1);
		ListView lvList = list(main.sdcardFragment);
		// A folder's long press opens no dialog.
		longPress(lvList, "dir");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A taken name is refused with a toast and the file stays put.
		rename(lvList, "a.mp4", "b.mp4");
		assertEquals(main.getString(R.string.file_rename_exists), ShadowToast.getTextOfLatestToast());
		assertTrue(a.exists());

		rename(lvList, "a.mp4", "c.mp4");
		assertFalse(a.exists());
		assertTrue(new File(root, "c.mp4").exists());
		assertEquals(asList("..", "b.mp4", "c.mp4", "dir"), names(lvList));
		// The Recently entry follows the file to its new name.
		assertEquals(asList("c.mp4"), names(list(main.recentlyFragment)));
	}

	private static void rename(ListView lvList, String name, String newName) {
		// The long press must be consumed so no tap follows it.
		assertTrue(longPress(lvList, name));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The rename dialog is now the latest one, so it is fetched again.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.etName)).setText(newName);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void deleteRemovesTheFileItsRowAndItsRecentlyEntryUnlessCancelled() throws Exception {
		File a = file("a.mp4", "video");
		Utils.addToRecently(org.robolectric.RuntimeEnvironment.getApplication(), a.getPath());
		start();
		tab(1);
		ListView lvList = list(main.sdcardFragment);

		// Cancelling keeps both the file and its row.
		delete(lvList, "a.mp4", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.exists());
		assertEquals(asList("..", "a.mp4"), names(lvList));

		delete(lvList, "a.mp4", AlertDialog.BUTTON_POSITIVE);
		assertFalse(a.exists());
		assertEquals(asList(".."), names(lvList));
		// Deleting also drops the file's Recently entry.
		assertEquals(asList(), names(list(main.recentlyFragment)));
	}

	private static void delete(ListView lvList, String name, int button) {
		longPress(lvList, name);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation names the file.
		assertEquals("Delete " + name + "?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		idle();
	}
}
