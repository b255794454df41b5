/*
 * Shows the recently played files and starts the player when a row is tapped. The list is read
 * from the "recently" shared preferences, where it is stored as a JSON array of objects that each
 * hold a "path" key. onCreateView builds the list view and its adapter through updateListview.
 * After that, onResume and outside callers use refresh, which rebuilds the rows inside that same
 * adapter's data list, and emptyList clears both the stored list and the rows. Both refresh and
 * emptyList cast the list view's adapter, so they depend on updateListview having run first.
 */
package com.brilevel.video_player_for_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.brilevel.video_player_for_android.R;
import com.brilevel.video_player_for_android.VideoPlayerActivity;
import com.brilevel.video_player_for_android.adapter.AdapterRecentlyItem;
import com.brilevel.video_player_for_android.item.FileItem;
import com.brilevel.video_player_for_android.utils.FileUtils;
import com.brilevel.video_player_for_android.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRecentlyTab extends SherlockFragment {
	private ListView lvList;

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View localView = inflater.inflate(R.layout.fragment_recently_tab, container, false);

		lvList = (ListView) localView.findViewById(R.id.lvList);

		this.updateListview();

		return localView;
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	public void onResume() {
		super.onResume();
		// The player records what it plays once it has started, so the list is read again when
		// the tabs come back.
		refresh();
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	private void updateListview() {

		final ArrayList arrList = getList();

		//Set Data
		final AdapterRecentlyItem adapter = new AdapterRecentlyItem(
				getActivity(), R.layout.list_view_recently_item, arrList);

		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AdapterRecentlyItem adapter = (AdapterRecentlyItem) lvList.getAdapter();
				// The row is read from the adapter's own data list, which refresh and emptyList
				// edit in place, so the position always matches what is on screen.
				ArrayList arrData = adapter.data;
				FileItem item = (FileItem) arrData.get(position);
				playVideo(item);
			}
		});
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	private void playVideo(FileItem item) {
		// Rows whose names FileUtils.isVideoOrAudio rejects do nothing when tapped.
		if (FileUtils.isVideoOrAudio(item.strName)) {
			Intent localIntent = new Intent();
			localIntent.putExtra("path", item.strPath);
			localIntent.putExtra("title", item.strName);
			localIntent.setClass(getActivity(), VideoPlayerActivity.class);
			getActivity().startActivity(localIntent);
		}
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	public ArrayList getList() {

		ArrayList data = new ArrayList();

		try {
			//Get Shared Preferences
			SharedPreferences pref = getActivity().getSharedPreferences("recently", Context.MODE_PRIVATE);

			//Read Recently List Json String
			String strData = pref.getString("data", "");

			//JSON array
			JSONArray arrRecently = null;

			// An unset key reads as the empty default, which gives an empty array and so an empty
			// list.
			if (!strData.equals("")) {
				arrRecently = new JSONArray(strData);
			}
			else {
				arrRecently = new JSONArray();
			}

			//Read each item
			for (int idx = 0; idx < arrRecently.length(); idx++) {
				JSONObject obj = arrRecently.getJSONObject(idx);

				//Get path
				String strPath = obj.getString("path");

				// Date and size are read from the file on disk each time; a stored path whose file
				// is gone still gives a row, with lastModified and length both 0, as java.io.File
				// reports for missing files.
				File file = new File(strPath);

				String strDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(file.lastModified()));

				// getParentFile returns null for a path with no parent, and the
				// NullPointerException that follows is not caught by the JSONException handler
				// below.
				FileItem fileItem = new FileItem(file.getName(), file.getPath(), file.getParentFile().getPath(), false, 0, strDate, file.length());

				data.add(fileItem);
			}
		}
		catch (JSONException e) {

			// A malformed stored string or an entry without "path" ends the read at that point,
			// and the rows built before it are still returned.
			e.printStackTrace();

			Log.e("FragmentRecentlyTab.getList", e.toString());
		}

		return data;
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	public void refresh() {
		// Before onCreateView has run there is no list view, and the call does nothing.
		if (lvList != null) {
			// The adapter's list is cleared and refilled on the UI thread, where adapter changes
			// and notifyDataSetChanged must run.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					ArrayList arrList = getList();

					//Set Data
					AdapterRecentlyItem adapter = (AdapterRecentlyItem) lvList.getAdapter();
					adapter.data.clear();
					adapter.data.addAll(arrList);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	public void emptyList() {
		//Clean Recently List
		Utils.emptyRecently(getActivity());

		//Set Data
		AdapterRecentlyItem adapter = (AdapterRecentlyItem) lvList.getAdapter();
		// Unlike refresh, this has no null check on lvList and runs on the caller's thread.
		adapter.data.clear();
		adapter.notifyDataSetChanged();
	}
}
