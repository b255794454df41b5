/*
 * Reuses the file-list row adapter unchanged; its constructor only hands its arguments up.
 */
package com.brilevel.video_player_for_android.adapter;

import android.content.Context;

import java.util.ArrayList;

public class AdapterRecentlyItem extends AdapterSdcardItem {

	public AdapterRecentlyItem(Context context, int intLayout, ArrayList data) {
		super(context, intLayout, data);
	}
}
