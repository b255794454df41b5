/*
 * Browses external storage as a folder list that starts at the external storage directory, with a
 * ".." row at the top for going up. Tapping a folder reloads the same adapter's data list through
 * showFolder, which also writes the shown path into tvPath, and onBack reads that text back to
 * find the parent. Long pressing a file offers rename or delete. Once either succeeds on disk, the
 * row is updated in place, the recently played store is edited through Utils, the recently tab
 * held by MainActivity is refreshed, and LoadVideosList is started. Tapping a playable file opens
 * VideoPlayerActivity.
 */
package com.brilevel.video_player_for_android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.brilevel.video_player_for_android.LoadVideosList;
import com.brilevel.video_player_for_android.MainActivity;
import com.brilevel.video_player_for_android.R;
import com.brilevel.video_player_for_android.VideoPlayerActivity;
import com.brilevel.video_player_for_android.adapter.AdapterSdcardItem;
import com.brilevel.video_player_for_android.item.FileItem;
import com.brilevel.video_player_for_android.utils.FileUtils;
import com.brilevel.video_player_for_android.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragmentSdcardTab extends SherlockFragment implements MainActivity.IBackPressedListener {

	/**
	 * The hosting activity, set in onCreateView; file changes refresh its recentlyFragment and
	 * pass it to LoadVideosList.
	 */
	private MainActivity main;
	/**
	 * Shows the current folder and is also the only record of it, since onBack works out the
	 * parent from this text.
	 */
	private TextView tvPath;
	private ListView lvList;

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View localView = inflater.inflate(R.layout.fragment_sdcard_tab, container, false);

		main = (MainActivity) getActivity();
		tvPath = (TextView) localView.findViewById(R.id.tvPath);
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
	private void updateListview() {

		final ArrayList arrList = getList(Environment.getExternalStorageDirectory().toString());

		//Set Data
		final AdapterSdcardItem adapter = new AdapterSdcardItem(
				getActivity(), R.layout.list_view_sdcard_item, arrList);

		lvList.setAdapter(adapter);
		tvPath.setText(Environment.getExternalStorageDirectory().toString());
		lvList.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AdapterSdcardItem adapter = (AdapterSdcardItem) lvList.getAdapter();
				ArrayList arrData = adapter.data;
				FileItem item = (FileItem) arrData.get(position);
				// The ".." row built by getList carries the shown folder as its path, so going up
				// uses its strParent instead.
				if (item.blnIsDir) {
					if (item.strName.equals("..")) {
						showFolder(item.strParent);
					}
					else {
						showFolder(item.strPath);
					}
				}
				else {
					playVideo(item);
				}
			}
		});
		lvList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
				AdapterSdcardItem adapter = (AdapterSdcardItem) lvList.getAdapter();
				ArrayList arrData = adapter.data;
				final FileItem item = (FileItem) arrData.get(position);
				// Folders, including "..", get no menu, and returning false leaves the long press
				// unconsumed.
				if (!item.blnIsDir) {
					//Menu
					AlertDialog.Builder menuBuilder = new AlertDialog.Builder(FragmentSdcardTab.this.getActivity());

					menuBuilder.setTitle(R.string.file_oper).setIcon(R.drawable.tab_setting).setItems(R.array.file_menu, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position
							// of the selected item
							switch (which) {
							//Rename
							case 0:
								renameFile(position, item);
								break;
							case 1:
								deleteFile(position, item);
								break;
							default:
								break;
							}
						}
					});

					//Show
					AlertDialog alertDlg = menuBuilder.create();
					alertDlg.show();
					// Consumed, so the file does not also start playing behind the menu.
					return true;
				}
				return false;
			}
		});
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	private void renameFile(final int intPos, final FileItem item) {
		//Rename
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Get the layout inflater
		LayoutInflater inflater = this.getActivity().getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		final View dialogView = inflater.inflate(R.layout.rename_file, null);
		EditText etName = (EditText) dialogView.findViewById(R.id.etName);
		etName.setText(item.strName);

		builder.setView(dialogView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//Get New Name
						EditText etName = (EditText) dialogView.findViewById(R.id.etName);
						String strNewName = etName.getText().toString().trim();

						// The name is trimmed first, so "clip.mp4 " against "clip.mp4" counts as
						// unchanged and the dialog closes doing nothing.
						if (!strNewName.equals(item.strName)) {
							//Create File
							File fileSrc = new File(item.strPath);

							File fileDest = new File(fileSrc.getParent(), strNewName.trim());
							// An existing target stops the rename, so no other file is
							// overwritten.
							if (!fileDest.exists()) {
								if (fileSrc.renameTo(fileDest)) {
									// The old path is kept so the recently played entry can be
									// found and renamed.
									String strPath = item.strPath;
									item.strName = strNewName;
									item.strPath = fileDest.getPath();
									AdapterSdcardItem adapter = (AdapterSdcardItem) lvList.getAdapter();
									// intPos is the row index captured at the long press, so the
									// rows must not have been reloaded while the dialog was open.
									adapter.data.set(intPos, item);
									adapter.notifyDataSetChanged();
									Utils.renameFromRecently(getActivity(), strPath, fileDest.getPath());
									// The recently tab builds its rows from the stored paths, so
									// it is refreshed only after the store has been updated.
									main.recentlyFragment.refresh();
									//Refresh
									new LoadVideosList(main, main, true).execute();
								}
								else {
									// renameTo reports failure only through its return value, so
									// nothing on disk or in the list has changed here.
									Toast.makeText(getActivity(), R.string.file_rename_failed, Toast.LENGTH_SHORT).show();
								}
							}
							else {
								Toast.makeText(getActivity(), R.string.file_rename_exists, Toast.LENGTH_SHORT).show();
							}
						}
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		//Show
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	private void deleteFile(final int intPos, final FileItem item) {
		//Delete File
		String strMsg = this.getString(R.string.file_delete_confirm, item.strName);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Chain together various setter methods to set the dialog characteristics
		builder.setMessage(strMsg).setTitle(R.string.file_delete);

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// If the file cannot be read or no longer exists, OK does nothing, and the row
				// stays in place.
				File file = new File(item.strPath);
				// The row and the recently played entry are removed only once the file is gone.
				if (file.canRead() && file.exists()) {
					if (!file.delete()) {
						Toast.makeText(getActivity(), R.string.file_delete_failed, Toast.LENGTH_SHORT).show();
						return;
					}
					AdapterSdcardItem adapter = (AdapterSdcardItem) lvList.getAdapter();
					// The row is removed by the index captured at the long press, just as the
					// rename does.
					adapter.data.remove(intPos);
					adapter.notifyDataSetChanged();
					Utils.deleteFromRecently(getActivity(), item.strPath);
					main.recentlyFragment.refresh();
					//Refresh
					new LoadVideosList(main, main, true).execute();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				//User cancelled the dialog
				dialog.cancel();
			}
		});

		// Get the AlertDialog from create()
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	private void playVideo(FileItem item) {
		// The "path" and "title" extras are all the player receives from this tab.
		if (FileUtils.isVideoOrAudio(item.strName)) {
			Intent localIntent = new Intent();
			localIntent.putExtra("path", item.strPath);
			localIntent.putExtra("title", item.strName);
			localIntent.setClass(getActivity(), VideoPlayerActivity.class);
			// The player saves the entry once it has started; the recently played tab reads it
			// again when this activity resumes.
			getActivity().startActivity(localIntent);

			//Refresh the recently played list
			main.recentlyFragment.refresh();
		}
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	private boolean showFolder(String strPath) {
		boolean blnResult = false;

		// Going up stops at /storage, at /mnt, and at the null a root returns from getParent. In
		// those cases the shown list is left as it is and false goes back to onBack. For example,
		// "/storage/emulated/0" goes up to "/storage/emulated", but the next step to "/storage" is
		// refused.
		if (strPath != null && !strPath.equals("/storage") && !strPath.equals("/mnt")) {

			//Get List
			final ArrayList arrData = getList(strPath);

			//Get Current Data
			AdapterSdcardItem adapter = (AdapterSdcardItem) lvList.getAdapter();

			//Set Data
			adapter.data.clear();
			// The adapter's own list is refilled in place, so the click handlers, which read
			// adapter.data, see the new rows.
			adapter.data.addAll(arrData);
			adapter.notifyDataSetChanged();

			//Set Path
			tvPath.setText(strPath);

			blnResult = true;
		}

		return blnResult;
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	public ArrayList getList(String strPath) {

		FileItem fileItem;

		ArrayList data = new ArrayList();
		try {

			File folder = new File(strPath);

			//Back Folder
			fileItem = new FileItem("..", strPath, folder.getParent(), true, 0, "", 0);
			// The ".." row comes first, so it holds position 0 in every folder, even one whose
			// contents cannot be listed.
			data.add(fileItem);

			//Get listfiles
			File[] files = folder.listFiles();

			String strDate;

			// listFiles returns null for an unreadable folder, so files.length throws here, the
			// catch logs it, and only the ".." row is returned.
			for (int idx = 0; idx < files.length; idx++) {

				// Rows keep whatever order listFiles returns; nothing here sorts them.
				File file = files[idx];

				//Get Date
				strDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(file.lastModified()));

				if (file.isDirectory()) {
					File[] children = file.listFiles();
					// Subfolders that cannot be listed are left out, and the rest show their
					// direct child count.
					if (children != null) {
						fileItem = new FileItem(file.getName(), file.getPath(), file.getParent(), true, children.length, strDate, 0);
						//Add
						data.add(fileItem);
					}
				}
				else {
					//Not Empty
					if (file.length() > 0) {
						// Files with zero length are left out.
						fileItem = new FileItem(file.getName(), file.getPath(), file.getParentFile().getPath(), false, 0, strDate, file.length());
						//Add
						data.add(fileItem);
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();

			Log.e("FragmentSdcardTab.getList", e.toString());
		}

		return data;
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------------
	public boolean onBack() {
		// True only when showFolder actually moved up a level; false leaves the back press to the
		// caller.
		boolean blnHandled = false;

		if (tvPath != null) {

			String strPath = tvPath.getText().toString();

			int intIdx = strPath.lastIndexOf("/");
			if (intIdx != -1) {
				// The text after the last "/" is cut off, so "/storage/emulated/0/Movies" becomes
				// "/storage/emulated/0".
				strPath = strPath.substring(0, intIdx);
				blnHandled = showFolder(strPath);
			}
		}

		return blnHandled;
	}
}
