/*
 * Home screen: six image buttons share one onClick switch that starts the game or the downloads
 * screen, shares the app link, opens the store page or a similar-apps link, or opens the system
 * wallpaper picker. Every launch except downloads uses startActivityForResult with its own request
 * code. The size of the content area is also stored in static fields whenever window focus
 * changes, and the grid adapters read those fields to size their cells.
 */
package com.apps.puzzlepic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

public class PuzzleMainActivity extends Activity implements View.OnClickListener {

	private final static String SCREEN_LABEL = "PuzzleMainActivity";
	/**
	 * Request codes 0 to 4 exist only to tell the launches apart.
	 */
	private final int REQUEST_PLAY = 0;
	private final int REQUEST_SOCIAL_MEDIA = 1;
	private final int REQUEST_SIMILAR_APP = 2;
	private final int REQUEST_WALLPAPER = 3;
	private final int REQUEST_RATEAPP = 4;
	/**
	 * Content-area size in pixels, set by getDisplayMetrics. Both stay 0, the Java default, until
	 * the first focus change, and adapters divide these values to size cells.
	 */
	public static int height;
	public static int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzle_main);
		setUI();
	}

	private void setUI() {

		ImageButton btPlay = (ImageButton) findViewById(R.id.btGame);
		ImageButton btShare = (ImageButton) findViewById(R.id.btSocialMedia);
		ImageButton btDownloads = (ImageButton) findViewById(R.id.btDownloads);
		ImageButton btRateApp = (ImageButton) findViewById(R.id.btRateApp);
		ImageButton btMoreApps = (ImageButton) findViewById(R.id.btMoreApps);
		ImageButton btWallpaper = (ImageButton) findViewById(R.id.btWallpaper);

		btPlay.setOnClickListener(this);
		btShare.setOnClickListener(this);
		btDownloads.setOnClickListener(this);
		btRateApp.setOnClickListener(this);
		btMoreApps.setOnClickListener(this);
		btWallpaper.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()) {
		case R.id.btGame:		
			startActivityForResult(new Intent(this, GameActivity.class), REQUEST_PLAY);
			break;
		case R.id.btSocialMedia:			
			shareSocialMedia();
			break;
		case R.id.btDownloads:
			startActivity(new Intent(this, DownloadActivity.class));
			break;
		case R.id.btRateApp:
			rateApp();
			break;
		case R.id.btMoreApps:
			moreApps();
			break;
		case R.id.btWallpaper:
			setWallpaper();
			break;

		}
	}

	private void setWallpaper() {

		Intent setWall = new Intent(Intent.ACTION_SET_WALLPAPER);
		setWall.setAction(Intent.ACTION_SET_WALLPAPER);
		startActivityForResult(setWall, REQUEST_WALLPAPER);     

	}

	private void moreApps() {
		//Llamada para ver más aplicaciones.
		final Uri uri = Uri.parse(getString(R.string.url_similar_apps_google_play));
		startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), REQUEST_SIMILAR_APP);		
	}

	private void shareSocialMedia() {

		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.google_play_market)+getPackageName());
			// The chooser title comes from share_link. Any exception while starting it is caught,
			// so a failed share shows nothing.
			startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share_link)), REQUEST_SOCIAL_MEDIA);
		} catch (Exception e) {}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void rateApp() {   

		// The same google_play_market prefix plus package name that shareSocialMedia sends as text
		// is opened here as a VIEW URI.
		final Uri uri = Uri.parse(getString(R.string.google_play_market)+getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);        
		try {
			startActivityForResult(goToMarket, REQUEST_RATEAPP);

		} catch (ActivityNotFoundException e) {
			// When no app can handle the URI, startActivityForResult throws
			// ActivityNotFoundException and a long toast is shown instead.
			Toast.makeText(this,
					getString(R.string.error_open_market), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();	

	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null check makes
		// that case return false rather than throw.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured here rather than in onCreate because views have no size until layout, and
		// reading them earlier would give 0.
		this.getDisplayMetrics();
	}

	private void getDisplayMetrics() {
		// The content frame leaves out window decor such as the status bar, so these values are
		// the area the app's layout can use.
		View view = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		height = view.getHeight();
		width = view.getWidth();		
	}
}
