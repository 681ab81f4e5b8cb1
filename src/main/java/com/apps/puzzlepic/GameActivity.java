/*
 * Hosts the puzzle flow in a single container, swapping between a level list, a game and a
 * next-level screen as the fragments call back through the three listener interfaces. currentLevel
 * indexes the levels string array and survives recreation through the saved state.
 * lastPassedLevel, kept in "MYPREFS", is the highest index reached. Two visibility flags and
 * closeDialogListener let the back key close a dialog, return to the level list or finish. The
 * animations are public statics so that fragments such as GameFragment can start them.
 */
package com.apps.puzzlepic;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.apps.puzzlepic.interfaces.GameListener;
import com.apps.puzzlepic.interfaces.LevelListener;
import com.apps.puzzlepic.interfaces.NextLevelListener;
import com.galderia.generadorapp.activities.CustomFragmentActivity;
import com.galderia.generadorapp.interfaces.CustomAdListener;
import com.galderia.generadorapp.utils.Compartir;
import com.galderia.generadorapp.utils.admob.AdsSingleton;
import com.galderia.generadorapp.utils.analytics.AnalyticsSingleton;

public class GameActivity extends CustomFragmentActivity implements
		GameListener, NextLevelListener, LevelListener {

	/**
	 * Loaded in onCreate and raised by onPassGameLevel, which also stores it.
	 */
	public static int lastPassedLevel;
	/**
	 * Index into levels. After a pass it points one past the level just finished.
	 */
	private int currentLevel;

	private GameFragment gameFragment;
	private boolean levelFragmentVisible = false;
	private boolean nextLevelFragmentVisible;
	/**
	 * Whichever of the level list or the next-level screen was created last. onBackPressed asks it
	 * to close its dialog.
	 */
	private CloseDialogListener closeDialogListener;
	private String[] levels;
	public static Animation fadeIn;
	public static Animation fadeOut;
	public static Animation move_up;
	public static Animation move_down;
	/**
	 * Stays 0 until a banner has loaded and been laid out.
	 */
	public static int BANNER_HEIGHT;
	public static final int REQUEST_SHARE_APP = 1;

	private static final String SCREEN_LABEL = GameActivity.class
			.getSimpleName();

	private int counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		// Only currentLevel is restored. newLevelFragment below still shows the level list on
		// every create.
		if (savedInstanceState != null) {
			currentLevel = savedInstanceState.getInt("currentLevel");
		}
		setAnimations();
		setLastPassedLevel();
		initializeInstanceVariables();
		newLevelFragment();
	}

	private void setAnimations() {
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		move_up = AnimationUtils.loadAnimation(this, R.anim.move_up);
		move_down = AnimationUtils.loadAnimation(this, R.anim.move_down);
	}

	private void setLastPassedLevel() {
		SharedPreferences prefs = getSharedPreferences("MYPREFS", MODE_PRIVATE);
		lastPassedLevel = prefs.getInt("lastPassedLevel", 0);
	}

	private void initializeInstanceVariables() {
		final RelativeLayout bannerView = (RelativeLayout) findViewById(R.id.bannerAdView);
		AdsSingleton.getInstance(contexto).getBanner(getString(R.string.admob_banner_id), bannerView, new CustomAdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {}
					@Override
					public void onAdClosed() {}
					@Override
					public void onAdLeftApplication() {}
					@Override
					public void onAdOpened() {}
					@Override
					public void onAdLoaded() {
						// The banner has no measured height yet when the ad loads, so the height
						// is read on the next layout pass. The listener removes itself, so it runs
						// once per load. The pre-JELLY_BEAN branch uses the older name of the same
						// removal method.
						bannerView.getViewTreeObserver().addOnGlobalLayoutListener(
								new ViewTreeObserver.OnGlobalLayoutListener() {
									@Override
									public void onGlobalLayout() {
										if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
											bannerView.getViewTreeObserver()
												.removeGlobalOnLayoutListener(this);
										else
											bannerView.getViewTreeObserver()
													  .removeOnGlobalLayoutListener(this);
										BANNER_HEIGHT = bannerView.getMeasuredHeight();
									}
								});
					}
					@Override
					public void onAdClicked() {}
				});
		// Each entry is used by GameFragment both as an asset folder of pieces and as a drawable
		// resource name.
		levels = getResources().getStringArray(R.array.levels);
	}

	private void newLevelFragment() {
		// A fresh LevelFragment is created each time and becomes the target for closing dialogs on
		// back.
		levelFragmentVisible = true;
		nextLevelFragmentVisible = false;
		LevelFragment levelFragment = LevelFragment.newInstance();
		cargarFragment(R.id.llActivityGame, levelFragment);
		closeDialogListener = levelFragment;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentLevel", currentLevel);
	}

	@Override
	public void onPassGameLevel() {
		currentLevel++;
		counter++;
		// Example with 10 levels and lastPassedLevel 2: passing index 2 makes currentLevel 3,
		// which is stored. Passing the last index 9 makes currentLevel 10, which equals
		// levels.length, so it is not stored.
		if (currentLevel > lastPassedLevel
				&& currentLevel != levels.length){
			lastPassedLevel = currentLevel;
			SharedPreferences prefs = getSharedPreferences("MYPREFS",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("lastPassedLevel", lastPassedLevel);
			editor.commit();
		}
		// The next-level screen loads whether the interstitial fails or is closed after showing.
		AdsSingleton.getInstance(contexto).getInterstitial(getString(R.string.admob_interstitial_id),
				new CustomAdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						cargarFragment(R.id.llActivityGame, getNextLevelFragment());
					}
					@Override
					public void onAdClosed() {
						cargarFragment(R.id.llActivityGame, getNextLevelFragment());
					}
					@Override
					public void onAdClicked() {}
					@Override
					public void onAdLeftApplication() {}
					@Override
					public void onAdLoaded() {}
					@Override
					public void onAdOpened() {}
		});
	}

	@Override
	public void returnHome() {
		AnalyticsSingleton.getInstance(contexto).enviarAnalytics("Clic", "Click", "Botón Home");
		// Clears the top back-stack entry and then closes the whole activity.
		fragmentManager.popBackStackImmediate();
		finish();
	}
	
	private NextLevelFragment getNextLevelFragment() {
		// True only after the final level was passed, when currentLevel equals the array length
		// and there is no levels[currentLevel] to play.
		boolean lastLevel = currentLevel == levels.length;
		NextLevelFragment nextFragment = NextLevelFragment.newInstance(
				lastLevel, currentLevel);
		closeDialogListener = nextFragment;
		nextLevelFragmentVisible = true;
		return nextFragment;
	}

	@Override
	public void nextLevel() {
		AnalyticsSingleton.getInstance(contexto).enviarAnalytics("Clic", "Click", "Siguiente nivel");
		nextLevelFragmentVisible = false;
		// currentLevel was already advanced in onPassGameLevel, so this loads the level after the
		// one just passed.
		gameFragment = GameFragment.newInstance(levels[currentLevel]);
		cargarFragment(R.id.llActivityGame, gameFragment);
	}

	@Override
	public void repeatLevel() {
		AnalyticsSingleton.getInstance(contexto).enviarAnalytics("Clic", "Click", "Repetir nivel");
		// Reloads the same GameFragment instance that was last shown, so currentLevel goes back to
		// the level just passed.
		currentLevel--;
		cargarFragment(R.id.llActivityGame, gameFragment);
	}

	@Override
	public void share() {
		AnalyticsSingleton.getInstance(contexto).enviarAnalytics("Info", "Click", "Compartir app");
		String shareLink = getString(R.string.share_link);
		// currentLevel already points past the level just passed, so it is that level's 1-based
		// number: passing index 1 reads "2".
		String message = getString(R.string.google_play_market)
				+ getPackageName() + "\n\n"
				+ getString(R.string.just_passed_level) + " "
				+ currentLevel + "!!!";
		Compartir.intent(contexto, shareLink, message);
	}

	@Override
	public void onLevelSelected(final int level) {
		AnalyticsSingleton.getInstance(contexto).enviarAnalytics("Info", "Click", "Nivel seleccionado "+level);
		// level is the index chosen in the level list and is used as given.
		currentLevel = level;
		levelFragmentVisible = false;
		gameFragment = GameFragment.newInstance(levels[level]);
		cargarFragment(R.id.llActivityGame, gameFragment);
	}

	@Override
	public void onBackPressed() {
		if (nextLevelFragmentVisible) {
			if (NextLevelFragment.dialogVisible) {
				closeDialogListener.closeDialog();
			} else {
				newLevelFragment();
			}
		} else if (levelFragmentVisible) {
			if (LevelFragment.dialogVisible) {
				closeDialogListener.closeDialog();
			} else {
				finish();
			}
		} else {
			newLevelFragment();
		}
	}

	/**
	 * Implemented by the level list and next-level fragments, whose dialogs onBackPressed closes.
	 */
	public interface CloseDialogListener {
		public void closeDialog();
	}
}
