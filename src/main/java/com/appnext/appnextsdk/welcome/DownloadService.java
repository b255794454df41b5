/*
 * Downloads a file from the intent's "url" to its "location", reporting progress through the
 * intent's ResultReceiver, and then tracks the intent's package until the system reports it
 * installed. onHandleIntent runs on the IntentService worker thread and either only registers a
 * package (ADD_PACK) or downloads first and then registers it or marks it as an APK (UPDATE_PACK).
 * addPack creates the package list on first use and, the first time, starts checkPackRunnable on
 * the main looper every 10 seconds. That check sends START_APP to each newly installed package's
 * receiver and launches the package. Bound clients get the service itself through LocalBinder.
 */
package com.appnext.appnextsdk.welcome;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("WorldReadableFiles")
public class DownloadService extends IntentService {

	/**
	 * Result codes sent through each ResultReceiver; ADD_PACK and UPDATE_PACK are also read from
	 * the "added_info" extra to choose what onHandleIntent does.
	 */
	public static final int UPDATE_PROGRESS = 8344;
	public static final int START_APP = 8346;
	public static final int INIT_PROGRESS = 8345;
	public static final int ERR = 8347;
	public static final int ADD_PACK = 8348;
	public static final int UPDATE_PACK = 8349;
	
	// Added to on the worker thread and read by the check on the main thread.
	private List<Pack> packs;
	private Handler mHandler;

	private Runnable checkPackRunnable = new Runnable() {
		public void run() {
			
			// Iterating a CopyOnWriteArrayList walks a snapshot, so a package added by the worker
			// during this loop is seen on the next run.
			for(Pack p : packs){
				
				if(!p.started){
					if(isPackageExists(p.pack)){
						
						// Set before reporting and launching so each installed package is handled
						// at most once.
						p.started = true;
		                
						Bundle bundle = new Bundle();
						bundle.putString("guid", p.guid);
						bundle.putString("zone", p.zone);
						bundle.putString("isApk", p.isApk);
						
						p.receiver.send(START_APP, bundle);
								            	
		    			PackageManager manager = getPackageManager();
		    			Intent i = manager.getLaunchIntentForPackage(p.pack);
		    			// A package with no launcher activity has no intent to start; the one
		    			// given already asks for a new task.
		    			if (i != null) {
		    				startActivity(i);
		    			}
					}
				}
			}
            
        	// The runnable always reposts itself and no line here removes it, so once started the
        	// check repeats every 10 seconds.
        	mHandler.postDelayed(checkPackRunnable, 10 * 1000);
        }
    };
	
	/**
	 * One tracked package: its name, the receiver to notify, the guid, zone and isApk values
	 * echoed back in START_APP, and whether it has been handled.
	 */
	private class Pack{
		boolean started;
		String pack;
		String guid;
		ResultReceiver receiver;
		String isApk;
		String zone;
		
		private Pack(){
			started = false;
		}
	}
	
	public class LocalBinder extends Binder {
		public DownloadService getService() {
            return DownloadService.this;
        }
    }
	
	public DownloadService() {
		super("DownloadService");
	}

	private final IBinder mBinder = new LocalBinder();
	
	@Override
	protected void onHandleIntent(final Intent intent) {
		
		// A registration-only intent skips the download entirely, and its zone is stored as an
		// empty string.
		if(intent.getIntExtra("added_info", 0) == ADD_PACK){
			addPack(intent.getStringExtra("package"), intent.getStringExtra("guid"), (ResultReceiver) intent.getParcelableExtra("receiver"), intent.getStringExtra("isApk"), "");
			return;
		}
		
		final String urlToDownload = intent.getStringExtra("url");
		final ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
		
		int len = 70;

		// The receiver gets INIT_PROGRESS before connecting, then again with the real size once
		// the server reports it.
		Bundle b = new Bundle();
		b.putInt("len", len);
		receiver.send(INIT_PROGRESS, b);

		try {
			
			URL url = new URL(urlToDownload);

			URLConnection connection = url.openConnection();
			connection.connect();
			// getContentLength gives -1 when no length is sent, and -1 / 1024 is 0 in integer
			// division; 5,242,880 bytes gives a "len" of 5120.
			int fileLength = connection.getContentLength();
			Bundle bundle = new Bundle();
			bundle.putInt("len", fileLength / 1024);
			receiver.send(INIT_PROGRESS, bundle);

			// download the file
			InputStream input = new BufferedInputStream(url.openStream());
			// Creates an empty app-private file named after the package; the downloaded bytes go
			// to the path in "location" instead.
			FileOutputStream fos = openFileOutput(intent.getStringExtra("package")+".apk", Context.MODE_WORLD_READABLE);
			fos.write("".getBytes());
			fos.close();
			OutputStream output = new FileOutputStream(intent.getStringExtra("location"));

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			
			// Every read sends UPDATE_PROGRESS with whole kilobytes so far; reads can return fewer
			// than 1024 bytes, so after 2,500 bytes "progress" is 2.
			while ((count = input.read(data)) != -1) {
				total += count;
				// publishing the progress....
				Bundle resultData = new Bundle();
				resultData.putInt("progress", (int) (total / 1024));
				resultData.putInt("len", fileLength / 1024);
				receiver.send(UPDATE_PROGRESS, resultData);
				output.write(data, 0, count);
			}

			output.flush();

			output.close();
			input.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			Bundle bu = new Bundle();
			receiver.send(ERR, bu);
			stopSelf();
			return;
		}
		
		// After a successful download, UPDATE_PACK only sets isApk to "1" on an already tracked
		// package; otherwise the package is registered.
		if(intent.getIntExtra("added_info", 0) == UPDATE_PACK){
			updatePack(intent.getStringExtra("package"));
		}
		else{
			addPack(intent.getStringExtra("package"), intent.getStringExtra("guid"), receiver, intent.getStringExtra("isApk"), intent.getStringExtra("zone"));
		}
	}
	
	private void updatePack(String pk){
		if(packs != null){
			for(Pack p:packs){
				if(pk.equals(p.pack)){
					p.isApk = "1";
					break;
				}
			}
		}
	}
	
	/**
	 * Packages are keyed by name: adding one already tracked changes nothing, so the first
	 * receiver, guid and zone stay in place.
	 */
	public void addPack(String pk, String guid, ResultReceiver receiver, String isApk, String zone){
		if(!isExist(pk)){
			if(packs == null){
				packs = new CopyOnWriteArrayList<Pack>();
			}
			
			Pack p = new Pack();
			p.guid = guid;
			p.pack = pk;
			p.receiver = receiver;
			p.isApk = isApk;
			p.zone = zone;
			packs.add(p);
			
			// Only the first added package starts the check; later ones are picked up by the same
			// repeating loop.
			if(mHandler == null){
				// The main looper outlives the worker thread, which quits when the service stops.
				mHandler = new Handler(Looper.getMainLooper());
				mHandler.postDelayed(checkPackRunnable, 10 * 1000);
			}
			
			Log.v("AppnextSDK", "Package added: "+p.pack);
		}
	}
	
	private boolean isExist(String pk){
		if(packs != null){
			for(Pack p:packs){
				if(pk.equals(p.pack)){
					return true;
				}
			}	
		}
		
		return false;
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
	 * to false here.
	 */
	private boolean isPackageExists(String targetPackage){
        PackageManager pm=getPackageManager();
        try {
               pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
               return false;
        }
        
        return true;
	}

	/**
	 * Through getService a bound client can call addPack directly, in which case it runs on that
	 * client's thread.
	 */
	@Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
	
}
