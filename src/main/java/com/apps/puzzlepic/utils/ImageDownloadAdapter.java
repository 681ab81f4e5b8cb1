/*
 * Grid adapter for downloadable pictures, with one square cell for each position below
 * lastPassedLevel. Each cell shows its level thumbnail and a badge that tells whether that
 * position is in the downloaded list. setAlreadyDownloadedImages swaps in a new list and redraws
 * the grid.
 */
package com.apps.puzzlepic.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.apps.puzzlepic.PuzzleMainActivity;
import com.apps.puzzlepic.R;

import java.util.List;

public class ImageDownloadAdapter extends BaseAdapter{

	private Context mContext;
	private int[] listLevelThumbs;
	private int lastPassedLevel;
	private LayoutInflater inflater;
	private List<Integer> listDownloadedImages;
	 
	public ImageDownloadAdapter(Context context, int lastPassedLevel, List<Integer> listDownloadedImages) {
		super();
		listLevelThumbs = AppGlobal.getListLevelThumbs();
		mContext = context;
		this.lastPassedLevel = lastPassedLevel;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		this.listDownloadedImages = listDownloadedImages;
	}

	@Override
	public int getCount() {
		// The cell count equals lastPassedLevel. For example, 3 shows positions 0 to 2, and 0
		// gives an empty grid.
		return lastPassedLevel;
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
		
		// One third of the stored screen width gives three square cells per row. While
		// PuzzleMainActivity.width is still 0, cells are 0 wide.
		int width = PuzzleMainActivity.width/3;
		convertView.setLayoutParams(new AbsListView.LayoutParams(width,width));
		ImageView image = (ImageView) convertView.findViewById(R.id.ivBackground);
		image.setBackgroundDrawable(mContext.getResources().getDrawable(listLevelThumbs[position]));
		
		ImageView lockImage = (ImageView) convertView.findViewById(R.id.ivLock);
		// The int position is autoboxed to Integer, and contains compares by equals, so a stored 2
		// matches position 2.
		if(this.listDownloadedImages.contains(position)) {
			lockImage.setImageResource(R.drawable.ic_downloaded);			
		}else {
			lockImage.setImageResource(R.drawable.ic_downloadable);				
		}
		
		return convertView;
	}

	public void setAlreadyDownloadedImages(List<Integer> listDownloadedImages) {
		this.listDownloadedImages = listDownloadedImages;
		this.notifyDataSetChanged();
	}

}
