/*
 * Scans external storage recursively on a background thread for non-empty video files and stores a
 * FileItem for each, with a formatted modified date, in the static MainActivity.data. Every
 * visited entry publishes progress, which shows the dialog while the All Video tab is selected and
 * hides it otherwise. When the scan ends, the video fragment's adapter is refilled from
 * MainActivity.data and the dialog is closed.
 */
package com.brilevel.video_player_for_android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.brilevel.video_player_for_android.adapter.AdapterVideoItem;
import com.brilevel.video_player_for_android.item.FileItem;
import com.brilevel.video_player_for_android.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LoadVideosList extends AsyncTask<Void, Boolean, Boolean>{

	Context context;
	public ProgressDialog pDialog;
	boolean blnIsShowDialog;
	MainActivity main;
	SimpleDateFormat simpleDateFormat;
	
	private Handler mHandler = new Handler();
	
	public LoadVideosList(MainActivity main, Context context, boolean blnIsShowDialog){
		this.context = context;
		this.main = main;
		this.blnIsShowDialog = blnIsShowDialog;
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		if(blnIsShowDialog){
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Get videos...");
			pDialog.setIndeterminate(true);
	        pDialog.setCancelable(true);
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		
		// Created before the scan because getList formats the date of every matching file with it.
		simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		getVideosList();
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Boolean... values) {
		super.onProgressUpdate(values);
		
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(blnIsShowDialog){
					// Position 1 is the All Video tab, the second page and tab added in
					// MainActivity.
					if(main.intTabPos == 1){
						if(!pDialog.isShowing())
							pDialog.show();
					}else{
						if(pDialog.isShowing())
							pDialog.dismiss();
					}
				}
			}
		});
    }
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		// A null list view means the fragment's view is not built yet; the result still stays in
		// MainActivity.data for later use.
		if(main.videoFragment.lvList != null){
			AdapterVideoItem adapter = (AdapterVideoItem) main.videoFragment.lvList.getAdapter();
			adapter.data.clear();
			adapter.data.addAll(MainActivity.data);
			adapter.notifyDataSetChanged();
		}
		
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(blnIsShowDialog){
					pDialog.cancel();
					pDialog.dismiss();
				}
			}
		});
		
	}
	
	private void getVideosList() {
		ArrayList arrList = new ArrayList();
		this.getList(arrList, Environment.getExternalStorageDirectory().toString());
		
		// The static field is replaced only after the whole scan, so readers see either the old
		// list or the complete new one.
		MainActivity.data = arrList;
	}

	/**
	 * Walks the tree depth-first; listFiles returns null for a path it cannot list, which ends
	 * that branch without error.
	 */
	public void getList(ArrayList arrList, String strPath){
		
		File file  = new File(strPath);
		File []files = file.listFiles();
		if(files != null){
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if(f.isDirectory())
					getList(arrList, f.getPath());
				else{
					if((FileUtils.isVideo(f))&&(f.length()>0)){
						String strDate = simpleDateFormat.format(new Date (f.lastModified()));
						FileItem item = new FileItem(f.getName(), f.getPath(), f.getParentFile().getPath(), false, 0, strDate, f.length());
						arrList.add(item);
					}
				}
				
				// Published once per entry, file or folder, after any subfolder below it has been
				// scanned.
				publishProgress(true);
			}
		}
	}

}
