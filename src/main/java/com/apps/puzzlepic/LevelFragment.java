/*
 * Shows the level-picking grid and routes each tap: an unlocked position goes to the host through
 * LevelListener, while a locked one reveals a share overlay inside this layout whose button opens
 * a share chooser. onAttach requires the host to implement LevelListener. Coming back from that
 * chooser with REQUEST_SHARE_APP opens the last tapped position. closeDialog, called through
 * GameActivity.CloseDialogListener, hides the overlay and clears the static dialogVisible flag
 * that showShareAppDialog sets.
 */
package com.apps.puzzlepic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.apps.puzzlepic.interfaces.LevelListener;
import com.apps.puzzlepic.utils.AppGlobal;
import com.apps.puzzlepic.utils.ImageLevelAdapter;
import com.galderia.generadorapp.fragments.CustomFragment;
import com.galderia.generadorapp.utils.analytics.AnalyticsSingleton;

public class LevelFragment extends CustomFragment implements AdapterView.OnItemClickListener, GameActivity.CloseDialogListener {

	private LevelListener levelListener;
	private Activity myActivity;
	/**
	 * Last tapped grid position. It is kept in a field so onActivityResult can still open it after
	 * the share chooser returns.
	 */
	private int levelSelected;
	private RelativeLayout rlDialogShareApp;
    /**
     * Static, so there is one flag for the whole class rather than one per fragment. It is true
     * from showShareAppDialog until closeDialog.
     */
    public static boolean dialogVisible; 
	
	public LevelFragment() {}

	public static LevelFragment newInstance() {
		LevelFragment fragment = new LevelFragment();		
		return fragment;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host does not implement LevelListener, the cast fails here at attach time,
			// long before any tap could use the listener.
			levelListener = (LevelListener) activity;
			this.myActivity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement LevelListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_levels,null);
		setUI(rootView);
		return rootView;
	}

	private void setUI(View view) {

		GridView gridView = (GridView) view.findViewById(R.id.gvLevels);
		rlDialogShareApp = (RelativeLayout) view.findViewById(R.id.rlDialogShareApp);

		gridView.setOnItemClickListener(this);
		// The int is copied into the adapter. Later changes to GameActivity.lastPassedLevel reach
		// the lock icons only through ImageLevelAdapter.setLastPassedLevel.
		gridView.setAdapter(new ImageLevelAdapter(GameActivity.lastPassedLevel,myActivity));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Stored before the branch, so the share path below also remembers which level to open
		// once sharing finishes.
		levelSelected = position;
		AnalyticsSingleton.getInstance(contexto).enviarAnalytics("Info", "Nivel", "Nivel seleccionado " + (position+1));
		// Levels 0 through lastPassedLevel open. For example, with 2, positions 0-2 open and 3
		// onward stay locked, matching the lock icon; a locked one offers the share overlay.
		if(position <= GameActivity.lastPassedLevel) {
			levelListener.onLevelSelected(levelSelected);
		} else {
			// findIntents returns null when no matching app is installed. The overlay still
			// appears, but its button then does nothing, because shareSocialMedia skips a null
			// intent.
			showShareAppDialog(AppGlobal.findIntents());
		}
	}
	
	/**
	 * Each call rebinds the overlay button to the intent passed in, replacing any earlier
	 * listener, so the latest intent is the one shared.
	 */
	private void showShareAppDialog(final Intent appIntent) {
		
		dialogVisible = true;
		rlDialogShareApp.setVisibility(View.VISIBLE); 
		rlDialogShareApp.startAnimation(GameActivity.fadeIn);  
		Button btShare = (Button) rlDialogShareApp.findViewById(R.id.btShareApp);
		
		btShare.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				shareSocialMedia(appIntent);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
		// REQUEST_SHARE_APP is the code shareSocialMedia passes. Returning from the chooser opens
		// the last tapped level, whatever resultCode is.
		case GameActivity.REQUEST_SHARE_APP:
			levelListener.onLevelSelected(levelSelected);
			break;
		}
	}
	
	/**
	 * Changes the given intent in place into a plain-text send whose text is the
	 * google_play_market string with the package name appended directly after it. The intent is
	 * wrapped in a chooser and started with REQUEST_SHARE_APP, so the result comes back to this
	 * fragment's onActivityResult. Any exception while starting is caught and dropped.
	 */
	private void shareSocialMedia(Intent intent) {

		try {
			if(intent != null) {
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.google_play_market)+myActivity.getPackageName());
				startActivityForResult(Intent.createChooser(intent, "Chooser"), GameActivity.REQUEST_SHARE_APP);
			}			
		} catch (Exception e) {}
	}
	
	@Override
	public void closeDialog() {
		// rlDialogShareApp is assigned in setUI, so this needs onCreateView to have run first.
		rlDialogShareApp.setVisibility(View.GONE);
		rlDialogShareApp.startAnimation(GameActivity.fadeOut); 		
		dialogVisible = false;
		
	}
}
