/*
 * Lists downloadable images in a grid, downloads the one the player taps and marks which ones are
 * already saved. onCreate loads the fade animations and creates the shared list. setUI then reads
 * the last passed level from "MYPREFS" and builds the adapter from the image numbers found in the
 * storage folder. checkDialog shows the intro panel unless the player chose to hide it. Tapping an
 * image that is not in the list starts a DownloadImageTask. The task shows a progress dialog,
 * streams the PNG to a file on a worker thread and refreshes the adapter on success. The cancelled
 * flag links the dialog's cancel listener, the worker's read loop and onPostExecute.
 */
package com.apps.puzzlepic;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.puzzlepic.utils.AppGlobal;
import com.apps.puzzlepic.utils.ImageDownloadAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadActivity extends Activity implements View.OnClickListener {

	private Dialog dialogDownloading;
	private GridView gvImages;
	private ProgressBar pbDownloadingProccess;
	private RelativeLayout rlDialogDownloads;
	private CheckBox cbShowAgain;

	private ImageDownloadAdapter adapter;
	/**
	 * Image numbers parsed from file names in the storage folder. Each call of
	 * getDownloadedImagesList appends to this same list instead of replacing it; the list is
	 * synchronized because a finished download appends to it on the worker thread.
	 */
	private List<Integer> listDownloadedImages;
	private Animation fadeIn;
	private Animation fadeOut;

	private static final String SCREEN_LABEL = DownloadActivity.class
			.getSimpleName();
	/**
	 * Set by the progress dialog's cancel listener and read by the worker loop after each read.
	 * Only onPostExecute's cancel branch resets it to false.
	 */
	private boolean cancelled = false;
	/**
	 * Highest level index saved by the game in "MYPREFS", or 0 if none was saved yet. It is handed
	 * to the adapter together with the downloaded list.
	 */
	private int lastPassedLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		// Must exist before setUI runs, because setUI calls getDownloadedImagesList, which appends
		// into this list.
		listDownloadedImages = Collections.synchronizedList(new ArrayList<Integer>());
		setUI();
		// Runs after setUI because it uses rlDialogDownloads, which setUI looks up.
		checkDialog();
	}

	private void setUI() {
		gvImages = (GridView) findViewById(R.id.gvImages);
		rlDialogDownloads = (RelativeLayout) findViewById(R.id.rlDialogDownloads);
		cbShowAgain = (CheckBox) findViewById(R.id.cbShowAgain);
		Button btContinue = (Button) findViewById(R.id.btContinue);
		btContinue.setOnClickListener(this);

		SharedPreferences prefs = getSharedPreferences("MYPREFS", MODE_PRIVATE);
		lastPassedLevel = prefs.getInt("lastPassedLevel", 0);
		// The adapter receives the list that getDownloadedImagesList returns, which is the
		// listDownloadedImages field itself.
		adapter = new ImageDownloadAdapter(this, lastPassedLevel,
				getDownloadedImagesList());

		// El Empty View
		ContextThemeWrapper context = new ContextThemeWrapper(this,
				R.style.TextEmpty);
		// The empty view is built in code with the TextEmpty style and is placed under the header.
		TextView tvEmpty = new TextView(context);
		tvEmpty.setText(getString(R.string.no_images));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.ivHeader);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvEmpty.setLayoutParams(params);
		gvImages.setAdapter(adapter);
		// setEmptyView only toggles the view's visibility by whether the adapter is empty. The
		// view must also be added to the layout, which the next lines do. The RelativeLayout rules
		// set above take effect only if the grid's parent is a RelativeLayout.
		gvImages.setEmptyView(tvEmpty);
		ViewGroup mainLayout = (ViewGroup) gvImages.getParent();
		mainLayout.addView(tvEmpty);

		gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The grid position doubles as the image number. Tapping position 3 requests
				// "<path_images>3.png" and passes "3" as the file name, and contains(3) checks
				// whether a file named 3.png was found in the folder.
				if (!listDownloadedImages.contains(position)) {
					DownloadImageTask task = new DownloadImageTask();
					task.execute(getString(R.string.path_images) + position
							+ ".png", String.valueOf(position));
				} else
					Toast.makeText(DownloadActivity.this,
							getString(R.string.already_downloaded),
							Toast.LENGTH_SHORT).show();

			}
		});
	}

	private void checkDialog() {
		SharedPreferences prefs = getSharedPreferences("MYPREFS", MODE_PRIVATE);
		// The default false means the panel shows on the first visit. onClick stores true only
		// when the checkbox is ticked.
		boolean isShow = prefs.getBoolean("show_dialog_again", false);
		if (!isShow) {
			rlDialogDownloads.setVisibility(View.VISIBLE);
			rlDialogDownloads.startAnimation(fadeIn);
		}
	}

	private void showProgressDialog() {
		// A new dialog is built for every download. Its cancel listener sets cancelled, and the
		// running task reads that flag.
		dialogDownloading = new Dialog(this);
		dialogDownloading
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cancelled = true;
						dialog.dismiss();
					}
				});
		dialogDownloading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
		dialogDownloading.getWindow().setBackgroundDrawable(back);
		dialogDownloading.setContentView(R.layout.dialog_downloading);
		// The field is repointed at each new dialog's bar, and onProgressUpdate writes to it. A
		// maximum of 100 matches the percentage computed in doInBackground.
		pbDownloadingProccess = (ProgressBar) dialogDownloading
				.findViewById(R.id.pbDownloadingProccess);
		pbDownloadingProccess
				.setMax(100);
		dialogDownloading.show();
	}

	public class DownloadImageTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground starts. The dialog and
			// progress bar therefore exist before the first progress update arrives.
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			HttpURLConnection connection = null;
			InputStream inputStream = null;
			OutputStream outputStream = null;
			File outputMediaFile = null;
			try {
				URL connectionUrl = new URL(url[0]);
				connection = (HttpURLConnection) connectionUrl
						.openConnection();
				// Only the connect step gets a 10 000 ms timeout.
				connection
						.setConnectTimeout(10000);
				connection.setDoInput(true);
				connection.connect();
				int contentLength = connection.getContentLength();
				inputStream = new BufferedInputStream(
						connection.getInputStream(), 8192);
				outputMediaFile = AppGlobal.getOutputMediaFile(url[1],
						"png");
				outputStream = new FileOutputStream(
						outputMediaFile.getAbsolutePath());
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				// Percentage example: for a content length of 20000, after 5120 bytes
				// total*100/20000 gives 25. total is a long, so total*100 does not overflow for
				// large files.
				while ((count = inputStream.read(data)) != -1) {
					// The flag is checked before each write, so the chunk read just after
					// cancelling is dropped.
					if (cancelled)
						break;
					else {
						total += count;
						publishProgress((int) (total
								* 100 / contentLength));
						outputStream.write(data, 0, count);
					}
				}

				outputStream.flush();
				outputStream.close();
				inputStream.close();
				// A cancelled download deletes its part file and returns false, and onPostExecute then
				// shows no error toast because cancelled is still true.
				if (cancelled) {
					outputMediaFile.delete();
					return false;
				} else {
					AppGlobal.updateGallery(outputMediaFile);
					// The folder is scanned again on the worker thread, and every file number is
					// appended again. Duplicates do not affect the contains check in the click
					// listener.
					getDownloadedImagesList();
					return true;
				}
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
				// A download broken off midway leaves no part file to be taken as downloaded.
				if (outputMediaFile != null)
					outputMediaFile.delete();
			} finally {
				try {
					if (outputStream != null)
						outputStream.close();
					if (inputStream != null)
						inputStream.close();
				} catch (IOException ex) {
				}
				if (connection != null)
					connection.disconnect();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			dialogDownloading.dismiss();
			if (success) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.image_saved), Toast.LENGTH_LONG)
						.show();
				// This rescans the folder on the UI thread and passes the list back to the
				// adapter, so the new image shows as downloaded.
				adapter.setAlreadyDownloadedImages(getDownloadedImagesList());
			} else if (!cancelled)
				Toast.makeText(getApplicationContext(),
						getString(R.string.download_error), Toast.LENGTH_LONG)
						.show();
			else
				cancelled = false;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is the percentage published by doInBackground, usually 0 to 100.
			pbDownloadingProccess.setProgress(values[0]);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btContinue) {
			// A ticked box stores show_dialog_again as true so that checkDialog keeps the panel
			// hidden on later visits. The panel is hidden now either way.
			if (cbShowAgain.isChecked()) {
				SharedPreferences prefs = getSharedPreferences("MYPREFS",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("show_dialog_again", true);
				editor.commit();
			}
			rlDialogDownloads.setVisibility(View.GONE);
			rlDialogDownloads.startAnimation(fadeOut);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * listFiles returns null when the folder is missing, so nothing is added. A name such as
	 * "7.png" adds 7. A name that does not parse after removing ".png" throws, is skipped, and the
	 * scan continues.
	 */
	private List<Integer> getDownloadedImagesList() {
		String path = getStoragePath();
		File directory = new File(path);
		File[] files = directory.listFiles();
		if (files != null)
			for (File f : files) {
				try {
					String name = f.getName();
					listDownloadedImages.add(Integer.parseInt(name.replace(
							".png", "")));
				} catch (Exception ex) {
				}
			}
		return listDownloadedImages;
	}

	private String getStoragePath() {
		// Uses Pictures/<app_name> when external storage is mounted, otherwise <app_name> in the
		// app's files folder. This is the same choice that GameFragment.getOutputMediaFile makes.
		String path;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			path = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
					getString(R.string.app_name)).getAbsolutePath();
		else
			path = new File(getFilesDir(), getString(R.string.app_name))
			.getAbsolutePath();
		return path;
	}
}
