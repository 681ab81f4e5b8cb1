/*
 * Application subclass that stores the application context in a static field in onCreate, so its
 * static helpers can run anywhere in the app. The helpers map a piece count to board rows and
 * columns, choose a folder for saved pictures and announce files to the media scanner, hold the
 * level thumbnail table and an image list, pick a share target, and save the list of shared levels
 * as JSON in SharedPreferences. Each helper that touches appContext needs this class's onCreate to
 * have run first.
 */
package com.apps.puzzlepic.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.apps.puzzlepic.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppGlobal extends Application {
	
	public static final String PREF_NAME = "MYPREFS";
	/**
	 * Null until onCreate runs. Every helper that uses it depends on that.
	 */
	private static Context appContext;
	private static List<String> listImages;
	/**
	 * Key, inside the PREF_NAME preferences file, whose value is a JSON array of integers.
	 */
	private static final String SHARED_LEVELS = "shared_level_list";

	// Google Analytics
	private static final String GA_PROPERTY_ID = "UA-XXXXXXXX-X";
	private static final int GA_DISPATCH_PERIOD = 30;
	private static final boolean GA_IS_DRY_RUN = false;
	private static final String TRACKING_PREF_KEY = "trackingPreference";
	
	/**
	 * Gson cannot read the element type from List.class because of erasure, so this token tells it
	 * to build Integer elements.
	 */
	private static Type collectionType = new TypeToken<ArrayList<Integer>>(){}.getType();

	/**
	 * Drawable IDs indexed by level position. The array length, 30 here, is the number of cells in
	 * the ImageLevelAdapter grid.
	 */
	private static int[] listLevelThumbs = {R.drawable.thumb1, R.drawable.thumb2, R.drawable.thumb3, 
		R.drawable.thumb4, R.drawable.thumb5, R.drawable.thumb6, 
		R.drawable.thumb7, R.drawable.thumb8, R.drawable.thumb9, 
		R.drawable.thumb10, R.drawable.thumb11, R.drawable.thumb12, 
		R.drawable.thumb13, R.drawable.thumb14, R.drawable.thumb15, 
		R.drawable.thumb16, R.drawable.thumb17, R.drawable.thumb18, 
		R.drawable.thumb19, R.drawable.thumb20, R.drawable.thumb21, 
		R.drawable.thumb22, R.drawable.thumb23, R.drawable.thumb24, 
		R.drawable.thumb25, R.drawable.thumb26, R.drawable.thumb27, 
		R.drawable.thumb28, R.drawable.thumb29, R.drawable.thumb30
	};

	/*
	 * Devueve el numero de las filas y columnas del tablero
	 * en función de la dificultad del juego
	 */
	public static RowsAndColumns getRowsAndColumnsNumber(int dificultad) {
		// For a count that no case lists, no setter runs, and the object keeps whatever values
		// RowsAndColumns starts with. For example, 12 gives 3 columns by 4 rows, and 24 gives 4 by
		// 6.
		RowsAndColumns rowColumn= new RowsAndColumns();

		switch(dificultad) {
		case 9:
			rowColumn.setColumnNumber(3);
			rowColumn.setRowNumber(3);	        
			break;
		case 12:
			rowColumn.setColumnNumber(3);
			rowColumn.setRowNumber(4);	        
			break;

		case 16:
			rowColumn.setColumnNumber(4);
			rowColumn.setRowNumber(4);	        
			break;

		case 20:
			rowColumn.setColumnNumber(4);
			rowColumn.setRowNumber(5);	        
			break;
		case 25:
			rowColumn.setColumnNumber(5);
			rowColumn.setRowNumber(5);
			break;

		case 30:
			rowColumn.setColumnNumber(5);
			rowColumn.setRowNumber(6);
			break;

		case 36:
			rowColumn.setColumnNumber(6);
			rowColumn.setRowNumber(6);
			break;
		case 24:
			rowColumn.setColumnNumber(4);
			rowColumn.setRowNumber(6);
			break;	
		}
		return rowColumn;
	}	


	/**
	 * Returns null only if the folder cannot be created. The file itself is not created here; its
	 * name is fileName plus "." plus ext.
	 */
	public static File getOutputMediaFile(String fileName, String ext) {

		File mediaStorageDir = getMediaStorageDir();

		if (!mediaStorageDir.exists()){
			// mkdirs runs only when the folder is missing, and it also creates any missing parent
			// folders.
			if (!mediaStorageDir.mkdirs()){
				Log.d("AppGlobal", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		return new File(mediaStorageDir.getPath() + File.separator + fileName + "." + ext);
	}

	private static File getMediaStorageDir() {
		// With external storage mounted, the folder is an app-named folder under the public
		// Pictures directory. Otherwise it is an app-named folder under the app's private files
		// directory.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), appContext.getString(R.string.app_name));
		} else {
			return new File(appContext.getFilesDir(), appContext.getString(R.string.app_name));
		}

	}

	public static List<String> getListImages() {
		return listImages;
	}

	public static void setListImages(List<String> listImages) {
		AppGlobal.listImages = listImages;
	}

	/* Update the gallery*/
	public static void updateGallery(File file) {
		// Asks the media scanner to index this file so gallery apps can list it.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		appContext.sendBroadcast(mediaScanIntent);
	}

	public static int[] getListLevelThumbs() {
		return listLevelThumbs;
	}

	public static void setListLevelThumbs(int[] listImagesName) {
		// Only adapters created after this call see the new array, because each adapter copies the
		// reference in its constructor.
		AppGlobal.listLevelThumbs = listImagesName;
	}
	
	public static Intent findIntents() {
		boolean isFacebook = false;
		boolean isWhatsapp = false;
		String packageName = null;	
		
		Intent whatsappIntent = new Intent(); 
		Intent facebookIntent = new Intent();
		whatsappIntent.setType("text/plain");		
		
		// The text/plain intent serves as the query. MATCH_DEFAULT_ONLY keeps only activities that
		// accept the default category, and the packages in the result are the candidates.
		List<ResolveInfo> resInfo = appContext.getPackageManager().queryIntentActivities(whatsappIntent,PackageManager.MATCH_DEFAULT_ONLY);
		
		// Stops at the first WhatsApp package; a Facebook one is kept only in case no WhatsApp
		// follows. Matching is by substring of the package name. Returns null if neither matches.
		// The Facebook intent carries only a package; callers set action and type.
		for (ResolveInfo resolveInfo : resInfo){
			
			packageName = resolveInfo.activityInfo.packageName;
			if(packageName == null) continue;
			
			if(packageName.contains("whatsapp")){
				whatsappIntent.setPackage(packageName);
				isWhatsapp = true;
				break;
			} else if(packageName.contains("facebook")){
				facebookIntent.setPackage(packageName);
				isFacebook = true;
			}
		}
		
		if (isWhatsapp)
			return whatsappIntent;
		else if(isFacebook)
			return facebookIntent;
		else 
			return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before anything else runs, because every static helper reads appContext.
		appContext = getApplicationContext();
		initializeGa();
	}
	
	private void initializeGa() {
	}
	
	public static List<Integer> getSharedLevelList() {
		
		Gson gson = new Gson();
		SharedPreferences prefs = appContext.getSharedPreferences(AppGlobal.PREF_NAME,Context.MODE_PRIVATE);
		// If the key is absent, the default is the JSON of an empty list, so callers get an empty
		// list instead of null on first use.
		String jsonSharedLevels = prefs.getString(SHARED_LEVELS, gson.toJson(new ArrayList<Integer>()));
		List<Integer> listSharedLevels = gson.fromJson(jsonSharedLevels, collectionType);
		return listSharedLevels;
		
	}
	
	public static void setSharedLevelList(List<Integer> listSharedLevels) {
		
		Gson gson = new Gson();	
		SharedPreferences prefs = appContext.getSharedPreferences(AppGlobal.PREF_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SHARED_LEVELS, gson.toJson(listSharedLevels));
		// commit writes to storage synchronously before returning.
		editor.commit();
		
	}
}
