/*
 * Post-level screen whose home, next, repeat and share buttons are forwarded to the host's
 * NextLevelListener. newInstance stores lastLevel and nextLevel as arguments: onCreate reads
 * nextLevel, and setUI reads lastLevel to hide the next button. Tapping next when nextLevel is
 * still above GameActivity.lastPassedLevel shows a share overlay instead. Sharing through that
 * overlay's chooser returns here with REQUEST_SHARE_APP and advances. The static dialogVisible
 * flag tracks whether the overlay is showing.
 */
package com.apps.puzzlepic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.apps.puzzlepic.interfaces.NextLevelListener;
import com.apps.puzzlepic.utils.AppGlobal;
import com.galderia.generadorapp.fragments.CustomFragment;

public class NextLevelFragment extends CustomFragment implements View.OnClickListener, GameActivity.CloseDialogListener{ 

	private Activity myActivity;
	private NextLevelListener nextLevelListener;
	/**
	 * Index of the level the next button would lead to, read from the arguments in onCreate.
	 */
	private int nextLevel;
	private RelativeLayout rlDialogShareApp;
    /**
     * Static, so it is shared by every NextLevelFragment. It is set by showShareAppDialog and
     * cleared by closeDialog.
     */
    public static boolean dialogVisible; 


	public NextLevelFragment(){}

	/**
	 * Values travel in the arguments bundle rather than in fields, so the framework restores them
	 * when it recreates the fragment through the empty constructor above.
	 */
	public static NextLevelFragment newInstance(boolean lastLevel, int nextLevel) {

		NextLevelFragment fragment = new NextLevelFragment();
		Bundle args = new Bundle();
		args.putBoolean("lastLevel",lastLevel);		
		args.putInt("nextLevel", nextLevel);
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			nextLevelListener = (NextLevelListener) activity;
			this.myActivity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement NextLevelListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is null unless newInstance was used, so creating the fragment with the bare
		// constructor fails here.
		nextLevel = getArguments().getInt("nextLevel");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_next_level, null);

		setUI(rootView);		
		return rootView;
	}

	private void setUI(View view) {
		rlDialogShareApp = (RelativeLayout) view.findViewById(R.id.rlDialogShareApp);
		View btHome = view.findViewById(R.id.btHome);		
		btHome.setOnClickListener(this);

		//Si es el último nivel, ocultamos el botón de siguiente nivel
		Button btNextLevel = (Button) view.findViewById(R.id.btNextLevel);
		// Read again each time the view is built, so it stays correct when the view is recreated.
		boolean lastLevel = getArguments().getBoolean("lastLevel");

		if(!lastLevel) {
			btNextLevel.setOnClickListener(this);
		}else {
			// With no listener set and the view gone, the btNextLevel case in onClick cannot run
			// on the last level.
			btNextLevel.setVisibility(View.GONE);
		}

		View btRepeatLevel = view.findViewById(R.id.btRepeatLevel);
		btRepeatLevel.setOnClickListener(this);		

		View btShare = view.findViewById(R.id.btShare);
		btShare.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()) {
		case R.id.btHome:
			nextLevelListener.returnHome();
			break;
		case R.id.btNextLevel:
			// While nextLevel is above lastPassedLevel, that is, while the next level is still
			// locked, a tap offers the share overlay instead.
			if(nextLevel <= GameActivity.lastPassedLevel) {
				nextLevelListener.nextLevel();
			} else {
				// A null result from findIntents still shows the overlay, but its share button
				// then does nothing.
				showShareAppDialog(AppGlobal.findIntents());
			}
			break;
		case R.id.btRepeatLevel:
			nextLevelListener.repeatLevel();
			break;
		case R.id.btShare:
			// This is the screen's own share button, handed to the host. It is separate from the
			// overlay's btShareApp, which showShareAppDialog wires up.
			nextLevelListener.share();
			break;
		}
	}  

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
		// REQUEST_SHARE_APP matches shareSocialMedia. Returning from the chooser advances here,
		// without the lastPassedLevel check that onClick applies.
		case GameActivity.REQUEST_SHARE_APP:
			nextLevelListener.nextLevel();
			break;
		}
	}
	
	/**
	 * Rebinds the overlay button to this call's intent on every call, so the most recent intent is
	 * the one used.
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
	
	/**
	 * Fills the given intent in place with a plain-text send carrying the store string plus the
	 * package name. It then starts a chooser with REQUEST_SHARE_APP so onActivityResult here can
	 * advance. Exceptions are caught and dropped.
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
		// Uses the overlay found in setUI, so the view must already exist.
		rlDialogShareApp.setVisibility(View.GONE);
		rlDialogShareApp.startAnimation(GameActivity.fadeOut); 		
		dialogVisible = false;
		
	}

}
