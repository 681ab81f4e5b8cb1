/*
 * Level-picker grid adapter with one square cell for each thumbnail in AppGlobal's table. A lock
 * icon appears on every position above lastPassedLevel. setLastPassedLevel updates that bound and
 * redraws the grid.
 */
package com.apps.puzzlepic.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apps.puzzlepic.PuzzleMainActivity;
import com.apps.puzzlepic.R;

public class ImageLevelAdapter extends BaseAdapter{

	private int[] listLevelThumbs;
	private LayoutInflater inflater = null;
	private int lastPassedLevel;

	public ImageLevelAdapter(int lastPassedLevel, Context context){
		super();
		// Takes the array reference at construction, so a later setListLevelThumbs does not reach
		// this adapter.
		listLevelThumbs = AppGlobal.getListLevelThumbs();
		this.lastPassedLevel = lastPassedLevel;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listLevelThumbs.length;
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

		if(convertView == null){
			convertView = inflater.inflate(R.layout.gridview_item, null);	
		}

		ImageView image = (ImageView) convertView.findViewById(R.id.ivBackground);
		image.setImageResource(listLevelThumbs[position]);

		ImageView lockImage = (ImageView) convertView.findViewById(R.id.ivLock);
		if(lastPassedLevel < position) {
			lockImage.setImageResource(R.drawable.ic_lock);			
		}else {
			// Clearing the drawable matters because a recycled view may still show the lock from
			// an earlier position.
			lockImage.setImageDrawable(null);	
		}

		RelativeLayout rlLevel = (RelativeLayout) convertView.findViewById(R.id.rlLevel);
		// One third of the stored screen width makes three square cells per row.
		int width = PuzzleMainActivity.width/3;
		rlLevel.setLayoutParams(new AbsListView.LayoutParams(width, width));

		return convertView;
	}

	public void setLastPassedLevel(int lastPassedLevel) {
		this.lastPassedLevel = lastPassedLevel;
		this.notifyDataSetChanged();
	}

}
