package com.brilevel.video_player_for_android;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: runs MainActivity through its lifecycle in Robolectric, with the device's external
 * storage at the folder in -Dstorage (the current folder when none is given), and prints what the
 * screen shows. Run it with: mvn -q test-compile exec:exec -Dstorage=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// JUnitCore runs the test below under the Robolectric runner, which Android classes need.
		JUnitCore.main(Start.class.getName());
	}

	@Test
	public void start() {
		// Made absolute and normalized, so "." or "a/../b" shows as a full plain path.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage", ".")).toAbsolutePath().normalize());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		ActionBar actionBar = main.getSupportActionBar();
		for (int i = 0; i < actionBar.getTabCount(); i++) {
			System.out.print("[" + actionBar.getTabAt(i).getText() + "] ");
		}
		View page = main.sdcardFragment.getView();
		System.out.println("\n" + ((TextView) page.findViewById(R.id.tvPath)).getText());
		ListView lvList = (ListView) page.findViewById(R.id.lvList);
		for (int i = 0; i < lvList.getCount(); i++) {
			// Each row is built fresh, with no recycled view, as the list would draw it.
			View row = lvList.getAdapter().getView(i, null, lvList);
			System.out.println("  " + ((TextView) row.findViewById(R.id.tvName)).getText()
					+ "    " + ((TextView) row.findViewById(R.id.tvDetail)).getText());
		}
	}
}
