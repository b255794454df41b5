/*
 * Gives each test a fresh temporary storage folder and helpers to create files, start
 * MainActivity, switch tabs, and read, click or long-press list rows by the name they show. Tests
 * create their files before start, which runs the activity's full setup with the scan done inline
 * and then drains the main looper. Every action helper idles the looper afterwards, so its effects
 * are visible to the next assertion.
 */
package com.brilevel.video_player_for_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brilevel.video_player_for_android.adapter.AdapterSdcardItem;
import com.brilevel.video_player_for_android.item.FileItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts MainActivity as Android does, over a device whose external storage is a folder of the
 * test's, with the video scan run at once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected File root;
	protected ActivityController<MainActivity> controller;
	protected MainActivity main;

	@Before
	public void storage() throws IOException {
		// TemporaryFolder deletes this after each test, so no files carry over.
		root = tmp.newFolder("sdcard");
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		// Runs each AsyncTask body on the calling thread, so the video scan finishes inside start.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// This static list is reset so one test's data never reaches the next.
		MainActivity.data = null;
	}

	protected File file(String name, String content) throws IOException {
		File file = new File(root, name);
		// Creates missing parent folders, so names like Movies/a.mp4 work.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	protected void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Drains work that setup posted, such as the scan's result.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void tab(int position) {
		main.getSupportActionBar().setSelectedNavigationItem(position);
		idle();
	}

	protected static ListView list(Fragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.lvList);
	}

	/** The names a list shows, sorted, since the file system gives them in no set order. */
	protected static List<String> names(ListView lvList) {
		List<String> names = new ArrayList<String>();
		for (Object item : ((AdapterSdcardItem) lvList.getAdapter()).data) {
			names.add(((FileItem) item).strName);
		}
		Collections.sort(names);
		return names;
	}

	protected static int position(ListView lvList, String name) {
		ArrayList data = ((AdapterSdcardItem) lvList.getAdapter()).data;
		for (int i = 0; i < data.size(); i++) {
			if (((FileItem) data.get(i)).strName.equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	protected static void click(ListView lvList, String name) {
		int position = position(lvList, name);
		// A null row view is enough here; the position doubles as the id.
		lvList.performItemClick(null, position, position);
		idle();
	}

	/** Returns whether the long press was consumed, so that no click follows it. */
	protected static boolean longPress(ListView lvList, String name) {
		int position = position(lvList, name);
		// The listener is called directly because its return value is needed.
		boolean consumed = lvList.getOnItemLongClickListener().onItemLongClick(lvList, null, position, position);
		idle();
		return consumed;
	}
}
