/*
 * Hosts three fragments (SDCard, All Video, Recently) in a ViewPager kept in step with action bar
 * tabs both ways: a swipe selects the matching tab, and selecting a tab sets the page and
 * intTabPos. On creation it starts LoadVideosList only when no scan result is cached, then sets up
 * the ad objects and forwards pause and resume to StartAppAd. intTabPos decides the first menu
 * item's visibility, whether delete acts, and how back is handled.
 */
package com.brilevel.video_player_for_android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.welcome.AppnextWelcome;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.brilevel.video_player_for_android.adapter.ViewPagerAdapter;
import com.brilevel.video_player_for_android.fragment.FragmentRecentlyTab;
import com.brilevel.video_player_for_android.fragment.FragmentSdcardTab;
import com.brilevel.video_player_for_android.fragment.FragmentVideoTab;

import java.util.ArrayList;

public class MainActivity extends SherlockFragmentActivity{ 

	
	private ActionBar mActionBar; 
	private ViewPager mPager; 
	private ActionBar.Tab tab;
	/**
	 * Selected tab index: 0 SDCard, 1 All Video, 2 Recently; LoadVideosList also reads it to
	 * decide whether to show its dialog.
	 */
	public int intTabPos = 0;
	
	FragmentSdcardTab sdcardFragment = new FragmentSdcardTab();
	public FragmentRecentlyTab recentlyFragment = new FragmentRecentlyTab();
	public FragmentVideoTab videoFragment = new FragmentVideoTab(); 
	/**
	 * Static list of scan results that outlives this activity instance, so a recreated activity
	 * does not rescan while it is set.
	 */
	public static ArrayList data;
	
	public StartAppAd startAppAd = new StartAppAd(this);
	
	AppnextAPI api;
	Appnext appnext;
	AppnextWelcome appnextWelcome;
	
	@Override 
	public void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.main); 
		
		mActionBar=getSupportActionBar(); 


		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS); 
		mPager=(ViewPager)findViewById(R.id.pager); 
		FragmentManager fm = getSupportFragmentManager(); 
		

		ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() { 
			@Override 
			public void onPageSelected(int position) { 
				super.onPageSelected(position); 
				// Selecting the tab in turn runs onTabSelected, which sets the page again and
				// updates intTabPos.
				mActionBar.setSelectedNavigationItem(position); 
			} 
		}; 
		
		mPager.setOnPageChangeListener(pageChangeListener); 
		
		// This order must match the order the tabs are added below, since page and tab positions
		// are used interchangeably.
		ArrayList arr = new ArrayList();
		arr.add(sdcardFragment);
		arr.add(videoFragment);
		arr.add(recentlyFragment);
		ViewPagerAdapter viewpageradapter=new ViewPagerAdapter(fm, arr); 
		mPager.setAdapter(viewpageradapter); 
		

		 ActionBar.TabListener tabListener = new ActionBar.TabListener() { 


		     @Override 
		     public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) { 
		      // show the given tab 
		      mPager.setCurrentItem(tab.getPosition()); 
		      intTabPos = tab.getPosition();
		      
		    // menu is null until onCreateOptionsMenu runs, so selections made while the tabs are
		    // first added leave the menu untouched.
		    if(menu != null){
		    	if(intTabPos == 0 || intTabPos == 1){
		    		menu.getItem(0).setVisible(false);
		    	}else if(intTabPos == 2){
		    		menu.getItem(0).setVisible(true);
		    	}
		    }
		     }
		   
		     @Override 
		     public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) { 
		     } 

		     @Override 
		     public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) { 
		     } 
		    }; 

		    // Adding the first tab selects it, which runs onTabSelected with position 0.
		    tab=mActionBar.newTab().setText("SDCard").setTabListener(tabListener); 
		    mActionBar.addTab(tab); 
		   
		    tab=mActionBar.newTab().setText("All Video").setTabListener(tabListener); 
		    mActionBar.addTab(tab);
		   
		    tab=mActionBar.newTab().setText("Recently").setTabListener(tabListener); 
		    mActionBar.addTab(tab);
		    
		   
		    if(data == null){
			   LoadVideosList loadVideos = new LoadVideosList(MainActivity.this, MainActivity.this, true);
				loadVideos.execute();
		    }
		   

			appnext = new Appnext(this);
			appnext.setAppID("YOUR_APPNEXT_APP_ID");
			
			appnextWelcome = new AppnextWelcome(this, "YOUR_APPNEXT_WELCOME_ID");
			
			appnextWelcome.load();
			StartAppSDK.init(this, Config.dev_id, Config.app_id, true);
	}

	/**
	 * Cleared after the first top-level back press and never reset, so the bubble appears once per
	 * activity instance.
	 */
	boolean firstBack = true;
	@Override
	public void onBackPressed() {
		// Only the SDCard tab on screen moves up a folder.
		if(intTabPos != 0 || !sdcardFragment.onBack()){
			// the first back at the top level shows the bubble instead of leaving
			if(firstBack){
				appnext.showBubble();
				firstBack = false;
			}else{
				super.onBackPressed();
			}
		}
	}

	private SearchView mSearchView;
	public Menu menu;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu, menu);
		
	
		this.menu = menu;
		return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Delete on any tab but Recently is consumed with no effect; on Recently the list is
		// emptied and the switch's default then passes the item to super.
		if(item.getItemId() == R.id.mnuDelete){
			if(intTabPos != 2)
			{
				return true;
			}else{
				recentlyFragment.emptyList();
			}
		}
		
		switch (item.getItemId()) {
			case R.id.mnuRate:
				// If nothing can open the market URI, the error is logged and the item still
				// counts as handled.
				Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					 Log.e("MainActivity.onOptionsItemSelected", e.toString());
				}
			break;
			case R.id.mnuShare:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/html");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getResources().getString(R.string.extra_text_share)));
				startActivity(Intent.createChooser(sharingIntent, "Share using"));
			break;
			default:
				return super.onOptionsItemSelected(item);
		}
				
		
		return true;
    
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	/**
	 * onBack returns true when it handled the press; false lets onBackPressed fall through to its
	 * top-level handling.
	 */
	public	interface IBackPressedListener{
		boolean onBack();
	}
}
