/*
 * Lists the videos held in MainActivity's static data list, filters them by name as the user
 * types, and plays the one that is tapped. updateListview gives the adapter a shallow clone of
 * that list. filterData can then clear and refill the adapter's rows while the full list stays
 * intact for later queries. refresh starts a LoadVideosList task for the hosting activity.
 */
package com.brilevel.video_player_for_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.brilevel.video_player_for_android.LoadVideosList;
import com.brilevel.video_player_for_android.MainActivity;
import com.brilevel.video_player_for_android.R;
import com.brilevel.video_player_for_android.VideoPlayerActivity;
import com.brilevel.video_player_for_android.adapter.AdapterVideoItem;
import com.brilevel.video_player_for_android.item.FileItem;
import com.brilevel.video_player_for_android.utils.FileUtils;

import java.util.ArrayList;

public class FragmentVideoTab extends SherlockFragment  {

	/**
	 * Null until onCreateView runs; filterData checks it, so typing before the view exists does
	 * nothing.
	 */
	public ListView lvList;
	private MainActivity main;

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View localView = inflater.inflate(R.layout.fragment_video_tab, container, false);

		main = (MainActivity) getActivity();
		
		EditText etSearch = (EditText) localView.findViewById(R.id.etSearch);
		etSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Each edit re-runs the filter over the full list.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//Filter data
				filterData(s.toString());
			}
		});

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
	public void filterData(String strQuery) {
		if (lvList != null) {
			ArrayList arrNewData = new ArrayList();
			// A blank or all-space query restores every item from MainActivity.data.
			if (strQuery.trim().equals("")) {
				//Get Adapter
				AdapterVideoItem adapter = (AdapterVideoItem) lvList.getAdapter();
				// Before the video list has loaded there is nothing to bring back.
				if (adapter != null && MainActivity.data != null) {
					//Full list
					ArrayList arrOldData = MainActivity.data;

					//Set Data
					adapter.data.clear();
					adapter.data.addAll(arrOldData);
					adapter.notifyDataSetChanged();

				}
			}
			else {
				AdapterVideoItem adapter = (AdapterVideoItem) lvList.getAdapter();
				// A query before the video list loads finds nothing; a missing adapter throws at
				// the clear below.
				ArrayList arrOldData = MainActivity.data;

				//Search
				for (int i = 0; arrOldData != null && i < arrOldData.size(); i++) {
					FileItem item = (FileItem) arrOldData.get(i);
					String strName = item.strName;
					// Matching is a case-insensitive substring test on the file name, so the query
					// "cat" matches "My.CAT.mp4".
					if (strName.toLowerCase().contains(strQuery.toLowerCase())) {
						arrNewData.add(item);
					}
				}

				//Update
				adapter.data.clear();
				adapter.data.addAll(arrNewData);
				adapter.notifyDataSetChanged();
			}
		}
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	private void updateListview() {
		// With no data loaded yet, the list starts empty.
		ArrayList arrData = new ArrayList();
		// The clone is a new list holding the same FileItem objects, so clearing the adapter's
		// list never empties MainActivity.data.
		if (MainActivity.data != null) {
			//Get Clone List
			arrData = (ArrayList) MainActivity.data.clone();
		}

		//Set Data
		final AdapterVideoItem adapter = new AdapterVideoItem(getActivity(), R.layout.list_view_video_item, arrData);

		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AdapterVideoItem adapter = (AdapterVideoItem) lvList.getAdapter();
				ArrayList arrData = adapter.data;
				// The position indexes the adapter's current, possibly filtered rows, not
				// MainActivity.data.
				FileItem item = (FileItem) arrData.get(position);
				playVideo(item);
			}
		});
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	private void playVideo(FileItem item) {
		if (FileUtils.isVideoOrAudio(item.strName)) {
			Intent localIntent = new Intent();
			localIntent.putExtra("path", item.strPath);
			localIntent.putExtra("title", item.strName);
			localIntent.setClass(getActivity(), VideoPlayerActivity.class);
			getActivity().startActivity(localIntent);

			//Refresh the recently played list
			main.recentlyFragment.refresh();
		}
	}

	
	public void refresh(){
		// getActivity supplies both arguments, cast to MainActivity for the first, with the same
		// true flag that rename and delete pass.
		new LoadVideosList((MainActivity) this.getActivity(), getActivity(), true).execute();
	}
}
