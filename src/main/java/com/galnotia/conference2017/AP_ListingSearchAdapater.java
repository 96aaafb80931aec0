/*
 * Turns a list of AP_ListingSearch rows into list views, with getView building a bold TextView for
 * header rows and inflating the item layout for all other rows. The list passed to the constructor
 * is kept as given, not copied into a new list.
 */
package com.galnotia.conference2017;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows under a page: origin 99 rows are section headers (a bold line of their title); the others
 * show title and description in a speakeritemview row.
 */
public class AP_ListingSearchAdapater extends BaseAdapter
{
	private ArrayList<AP_ListingSearch> searchArrayList;
	private Context context;
	private LayoutInflater mInflater;

	public AP_ListingSearchAdapater(Context context, ArrayList<AP_ListingSearch> results)
	{
		searchArrayList = results;
		this.context = context;
		mInflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids follow list order rather than the row's sort
		// value.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		AP_ListingSearch row = searchArrayList.get(position);
		
		// convertView is ignored in both branches, so recycling never hands a header view to an
		// item row or the reverse.
		if (row.getOrigin() == 99) {
			TextView header = new TextView(context);
			header.setText(row.getTitle());
			header.setTypeface(null, Typeface.BOLD);
			header.setPadding(10, 20, 10, 10);
			return header;
		}
		
		View v = mInflater.inflate(R.layout.speakeritemview, null);
		
		((TextView) v.findViewById(R.id.infoText)).setText(row.getTitle());
		((TextView) v.findViewById(R.id.infoDescription)).setText(row.getDes());
		// The item layout is the one used for speaker rows, so its link, ID, profile image and
		// agenda icons are hidden and only the two texts show.
		v.findViewById(R.id.link).setVisibility(View.GONE);
		v.findViewById(R.id.ID).setVisibility(View.GONE);
		v.findViewById(R.id.profileImage).setVisibility(View.GONE);
		v.findViewById(R.id.agendaImg).setVisibility(View.GONE);
		v.findViewById(R.id.agendaImgOn).setVisibility(View.GONE);
		
		return v;
	}
}
