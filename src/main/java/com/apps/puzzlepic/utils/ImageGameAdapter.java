/*
 * Adapter for the puzzle board: one ImageView for each piece drawable, sized so the grid fills the
 * content area minus the banner height. The board's shape comes from the piece count through
 * AppGlobal.getRowsAndColumnsNumber.
 */
package com.apps.puzzlepic.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.apps.puzzlepic.GameActivity;
import com.apps.puzzlepic.PuzzleMainActivity;

import java.util.List;

public class ImageGameAdapter extends BaseAdapter {

	private RowsAndColumns rowColumn;	
	private List<Drawable> drawableList;
	private Context context;

	public ImageGameAdapter(Context context, List<Drawable> drawableList){
		super();
		this.context = context;
		this.drawableList = drawableList;
		setNumColRows();	
	}

	private void setNumColRows() {
		// Computed once, from the first list's size. setDrawables does not recompute it, so a list
		// of another size keeps the old cell sizes.
		rowColumn = AppGlobal.getRowsAndColumnsNumber(drawableList.size());
	}

	@Override
	public int getCount() {
		return this.drawableList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Size and scale type are set only on new views. A recycled view keeps the size it was
		// given when it was created.
		if (convertView == null) {  // if it's not recycled, initialize some attributes
			imageView = new ImageView(this.context);
			// For example, a width of 720 with 3 columns gives cells 240 pixels wide. Height is
			// the screen height minus the banner, divided by the row count.
			int width = PuzzleMainActivity.width/rowColumn.getColumnNumber();
			int height = (PuzzleMainActivity.height-GameActivity.BANNER_HEIGHT)/rowColumn.getRowNumber();
			imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) convertView;
		}
		
		// Set for every position, whether recycled or new, so a reused view never shows an old
		// piece.
		imageView.setImageDrawable(drawableList.get(position));		
		return imageView;
	}

	
	public void setDrawables(List<Drawable> drawableList) {
		this.drawableList = drawableList;	
		this.notifyDataSetChanged();
	}
}
