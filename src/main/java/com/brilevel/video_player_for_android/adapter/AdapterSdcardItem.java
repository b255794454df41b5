package com.brilevel.video_player_for_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilevel.video_player_for_android.R;
import com.brilevel.video_player_for_android.item.FileItem;
import com.brilevel.video_player_for_android.utils.Utils;

import java.util.ArrayList;

/**
 * Row of a file list: the name, then a folder's item count or a file's size, and the date. data is
 * the very list the ListView shows, so callers change it in place and call notifyDataSetChanged.
 */
public class AdapterSdcardItem extends ArrayAdapter {

	/**
	 * The adapter reads this same list, so changes show after notifyDataSetChanged.
	 */
	public ArrayList data;
	private int intLayout;

	public AdapterSdcardItem(Context context, int intLayout, ArrayList data) {
		super(context, intLayout, data);
		this.data = data;
		this.intLayout = intLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are recycled, so every field below is set on each call, not only on inflate.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(intLayout, parent, false);
		}
		// Every element must be a FileItem; anything else throws ClassCastException here.
		FileItem item = (FileItem) data.get(position);
		// A folder shows its entry count, e.g. "2 items"; a file shows its size as Utils formats
		// it.
		String strDetail = item.blnIsDir ? item.intFolderNum + " items" : Utils.readableFileSize(item.intSize);
		((TextView) view.findViewById(R.id.tvName)).setText(item.strName);
		((TextView) view.findViewById(R.id.tvDetail)).setText(strDetail + "  " + item.strDate);
		return view;
	}
}
