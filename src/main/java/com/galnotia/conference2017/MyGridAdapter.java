/*
 * Adapts GridListingSearch items to image views, decoding each tile's bitmap from the data folder
 * every time getView runs, with nothing cached or recycled.
 */
package com.galnotia.conference2017;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One ImageView per exhibitor, loaded from the data folder under the last segment of its image
 * path (where insightApp saved it).
 */
public class MyGridAdapter extends BaseAdapter
{
	private ArrayList<GridListingSearch> searchArrayList;
	private Context context;

	public MyGridAdapter(Context context, ArrayList<GridListingSearch> results)
	{
		searchArrayList = results;
		this.context = context;
	}

	public int getCount() 
	{
		return searchArrayList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return searchArrayList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ImageView imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		String image = searchArrayList.get(position).getImage();
		// Only the last segment is kept. For example, "uploads/ex/logo.png" splits into [uploads,
		// ex, logo.png] and loads dataPath + "logo.png", while a path without "/" is used whole.
		String[] arrOfStr = image.split("[/]");
		// createFromPath returns null for a missing or unreadable file, which leaves the tile
		// empty.
		imageView.setImageDrawable(BitmapDrawable.createFromPath(context.getString(R.string.dataPath) + arrOfStr[arrOfStr.length-1]));
		
		return imageView;
	}
}
