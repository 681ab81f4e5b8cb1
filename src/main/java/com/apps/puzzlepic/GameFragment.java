/*
 * Plays one puzzle level: loads the piece images from the asset folder named by the level,
 * shuffles them into a grid, and swaps two pieces when the player taps one and then another.
 * drawableList holds the images in grid order and currentOrder holds each cell's original piece
 * index. Every swap changes both lists together, so the puzzle is solved when cell i holds piece i
 * for every i. Solving fades in a panel and stops grid taps, and that panel's button reports the
 * pass to the host through GameListener. A sample of the whole picture can slide in and out.
 */
package com.apps.puzzlepic;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apps.puzzlepic.interfaces.GameListener;
import com.apps.puzzlepic.utils.AppGlobal;
import com.apps.puzzlepic.utils.ImageGameAdapter;
import com.galderia.generadorapp.fragments.CustomFragment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameFragment extends CustomFragment implements View.OnClickListener {

	private GridView gridView;
	private List<Drawable> drawableList;
	private String level;
	private GameListener gameListener;
	private List<Integer> currentOrder;
	private View lastViewSelected;
	private ImageGameAdapter adapter;
	private RelativeLayout rlSampleImage;
	private RelativeLayout rlDialogBackground;
	private ImageButton btSampleImageDown;
	private ImageButton btSampleImageUp;
	/**
	 * Saved in onAttach because getDrawables and setUI need assets and the package name while the
	 * view is being built.
	 */
	private Activity myActivity;
	private int sdk;
	/**
	 * Fixed 0.7 alpha kept after a zero-length run. It dims the selected piece before HONEYCOMB,
	 * where View.setAlpha does not exist.
	 */
	private AlphaAnimation alpha;

	/**
	 * -1 means no piece is selected. Otherwise it is the grid index of the first tapped piece.
	 */
	private int lastPosition = -1;

	public static GameFragment newInstance(String level) {
		GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        // The level name is read back in getDrawables.
        args.putString("level", level);
        fragment.setArguments(args);
        return fragment;
	}

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			gameListener = (GameListener) activity;
			myActivity = activity;
		} catch (ClassCastException e) {
			// The host must implement GameListener. The cast error is rethrown with a clearer
			// message.
			throw new ClassCastException(activity.toString() + " must implement GameListener");
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		sdk = Build.VERSION.SDK_INT;
		alpha = new AlphaAnimation(0.7F, 0.7F);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getDrawables must run first: setGridView needs the piece count, and setUI needs level,
		// which getDrawables sets.
		View v = inflater.inflate(R.layout.fragment_game, null);
		gridView = (GridView) v.findViewById(R.id.gridview);
		drawableList = getDrawables();
		setGridView();
		setUI(v);
		adapter = new ImageGameAdapter(getActivity(), drawableList);
		gridView.setAdapter(adapter);
		return v;
	}

	private List<Drawable> getDrawables() {
		drawableList = new ArrayList<Drawable>();
		currentOrder = new ArrayList<Integer>();
		AssetManager assets = myActivity.getAssets();
		InputStream stream;
		String[] pieces;
		int current = 0;
		level = getArguments().getString("level");
		try {
			// Any exception ends loading and keeps the pieces read so far. currentOrder gets 0, 1,
			// 2 and so on, matching each piece's position in the list before shuffling.
			pieces = assets.list(level);
			for (String piece : pieces) {
				stream = assets.open(level + "/" + piece);
				Drawable d = Drawable.createFromStream(stream, null);
				stream.close();
				drawableList.add(d);
				currentOrder.add(current);
				current++;
			}
		} catch (Exception e) {
		}
		disorderDrawableList();
		return drawableList;
	}

	private void disorderDrawableList() {
		setRandomOrder();
		// Cell i receives original piece currentOrder[i]. For order [2,0,1], cell 0 shows piece 2,
		// cell 1 shows piece 0 and cell 2 shows piece 1.
		List<Drawable> auxList = new ArrayList<Drawable>();
		for (int i = 0; i < currentOrder.size(); i++)
			auxList.add(drawableList.get(currentOrder.get(i)));
		drawableList = auxList;
	}

	private void setRandomOrder() {
		int size = currentOrder.size();
		int tempValor, n;
		Random num = new Random();

		// Each step swaps index i with a random index n in 0..i-1, so element i always moves. For
		// size 4, i=3 picks n in 0..2 and i=2 picks n in 0..1. With two pieces or fewer no swap
		// happens, so the grid starts in order.
		for (int i = size - 1; i >= 2; --i) {
			n = num.nextInt(i);
			tempValor = currentOrder.get(i);
			currentOrder.set(i, currentOrder.get(n));
			currentOrder.set(n, tempValor);
		}
	}

	public void setGridView() {
		// The column count comes from AppGlobal for the number of pieces.
		int columns = AppGlobal
				.getRowsAndColumnsNumber(drawableList.size()).getColumnNumber();
		gridView.setNumColumns(columns);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View imageView,
					int position, long id) {
				// Any tap also hides the sample picture. The first tap marks a piece and the
				// second swaps and checks. Tapping the same cell twice swaps it with itself, which
				// just clears the selection.
				hiddenSampleImage();
				if (lastPosition != -1) {
					switchPieces(position);
					checkGameFinished();
				} else {
					markSelectedPiece(position, imageView);
				}
			}
		});
	}

	private void switchPieces(int newPosition) {
		Drawable tempDrawable = drawableList.get(newPosition);
		drawableList.set(newPosition, drawableList.get(lastPosition));
		drawableList.set(lastPosition, tempDrawable);
		// The adapter gets the same list after the swap, so the grid redraws the new order.
		adapter.setDrawables(drawableList);
		int tempValue = currentOrder.get(newPosition);
		currentOrder.set(newPosition, currentOrder.get(lastPosition));
		currentOrder.set(lastPosition, tempValue);
		// Clears the selection and undoes the dimming, using the method that matches how
		// markSelectedPiece dimmed the view.
		lastPosition = -1;
		if (sdk < Build.VERSION_CODES.HONEYCOMB)
			lastViewSelected.setAnimation(null);
		else
			lastViewSelected.setAlpha(1f);
	}

	private void checkGameFinished() {
		if (checkOrder()) {
			rlDialogBackground.setVisibility(View.VISIBLE);
			rlDialogBackground.startAnimation(GameActivity.fadeIn);
			// Removing the listener freezes the grid once it is solved.
			gridView.setOnItemClickListener(null);
		}
	}

	private boolean checkOrder() {
		for (int i = 0; i < currentOrder.size(); i++)
			if (currentOrder.get(i) != i)
				return false;
		return true;
	}

	private void markSelectedPiece(int position, View imageView) {
		if (sdk < Build.VERSION_CODES.HONEYCOMB)
			imageView.startAnimation(alpha);
		else {
			// HONEYCOMB and later dim the view directly to 0.4. Earlier versions use the 0.7
			// animation built in onCreate.
			imageView.setAlpha(0.4f);
		}
		lastViewSelected = imageView;
		lastPosition = position;
	}

	private void setUI(View v) {
		btSampleImageDown = (ImageButton) v.findViewById(R.id.btSampleImageDown);
		rlSampleImage = (RelativeLayout) v.findViewById(R.id.rlSampleImage);
		rlDialogBackground = (RelativeLayout) v.findViewById(R.id.rlDialogBackground);
		btSampleImageUp = (ImageButton) v.findViewById(R.id.btSampleImageUp);
		Button btKeepPlaying = (Button) v.findViewById(R.id.btKeepPlaying);
		ImageView sampleImage = (ImageView) v.findViewById(R.id.ivSampleImage);
		// The level name is looked up as a drawable. getIdentifier returns 0 when no drawable has
		// that name.
		int id = getResources().getIdentifier(level, "drawable",
				myActivity.getPackageName());
		sampleImage.setImageResource(id);
		btSampleImageUp.setOnClickListener(this);
		btSampleImageDown.setOnClickListener(this);
		btKeepPlaying.setOnClickListener(this);
	}

	private File getOutputMediaFile() {
		File mediaStorageDir;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
		else
			mediaStorageDir = new File(myActivity.getFilesDir(),
					getString(R.string.app_name));
		// Creates the folder if needed and returns null when that fails. Otherwise it returns
		// <level>.jpg inside the folder.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("GameFragment", "failed to create directory");
				return null;
			}
		}
		return new File(mediaStorageDir.getPath() + "/" + level + ".jpg");
	}
	
	private void hiddenSampleImage() {
		// Acts only while the sample is shown, so repeated taps do not replay the slide-up
		// animation.
		if (rlSampleImage.getVisibility() == View.VISIBLE) {
			rlSampleImage.setVisibility(View.GONE);
			rlSampleImage.startAnimation(GameActivity.move_up);
			btSampleImageDown.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btKeepPlaying:
			// Disabling the button keeps a second tap from reporting the pass again, which would
			// advance currentLevel twice.
			view.setEnabled(false);
			gameListener.onPassGameLevel();
			break;
		case R.id.btSampleImageUp:
			hiddenSampleImage();
			break;
		case R.id.btSampleImageDown:
			rlSampleImage.setVisibility(View.VISIBLE);
			rlSampleImage.startAnimation(GameActivity.move_down);
			Handler handler = new Handler();
			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					btSampleImageDown.setVisibility(View.GONE);
				}
			};
			// The down button is hidden 300 ms after the sample starts sliding down.
			handler.postDelayed(runnable,300);
			break;
		}	
	}
}
