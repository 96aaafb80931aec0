/*
 * Supplies list rows from a list of MapListingSearch entries, each row showing the entry's
 * company, name, position and contact id. The entries sit in a static field, so all instances
 * share one list. The constructor and updateResults both replace that list, and updateResults also
 * tells attached views to redraw. getView builds every row from scratch and picks its layout by
 * the sign of the contact id.
 */
package com.galnotia.conference2017;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyMapAdapter extends BaseAdapter
{
	
	/**
	 * Shared by every instance; position arguments index straight into it.
	 */
	private static ArrayList<MapListingSearch> searchArrayList;
	DataBaseHelperNEW dbM;
	DataBaseHelperChecklist db;
	private Context context;
	
	private LayoutInflater mInflater;

	public MyMapAdapter( Context context, ArrayList<MapListingSearch> results)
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
		// The id is the position itself, so it follows the entry's place in the current list
		// rather than the entry.
		return position;
	}

	public void updateResults(ArrayList<MapListingSearch> results) {
		searchArrayList = results;
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{ 
		
        // Each call inflates a new row; getContactID() is unboxed in the check below.
        View v;

		// Negative IDs are shown with the highlighted layout
		if (searchArrayList.get(position).getContactID() < 0) {
			v = mInflater.inflate(R.layout.speakeritemhighlightview, null);	
		} else {
			v = mInflater.inflate(R.layout.speakeritemview, null);
		}
		
		ViewHolder holder = new ViewHolder();
        
		holder.llayout = (LinearLayout) v.findViewById(R.id.linearLayoutNav);
		holder.txtLink = (TextView) v.findViewById(R.id.link);
		holder.txtTitle = (TextView) v.findViewById(R.id.infoText);
		holder.image = (ImageView) v.findViewById(R.id.profileImage);
		holder.agendaImg = (ImageButton) v.findViewById(R.id.agendaImg);
		holder.agendaImgOn = (ImageButton) v.findViewById(R.id.agendaImgOn);
		holder.txtDes = (TextView) v.findViewById(R.id.infoDescription);
		holder.txtID  = (TextView) v.findViewById(R.id.ID);

	
		v.setTag(holder);

		holder.txtLink.setText(searchArrayList.get(position).getCompany());
		holder.txtTitle.setText(searchArrayList.get(position).getName());
		holder.txtDes.setText(searchArrayList.get(position).getPosition());
		// Agenda buttons and the profile image never show in this list.
		holder.agendaImg.setVisibility(View.GONE);
		holder.agendaImgOn.setVisibility(View.GONE);
		holder.image.setVisibility(View.GONE);
		
		// The id is written as text, e.g. -3 shows as "-3".
		holder.txtID.setText(searchArrayList.get(position).getContactID().toString());
			
		return v;  
	}

	 
    
	/**
	 * Holds the row's widgets, found by id once per row; getView attaches it to the row as its
	 * tag.
	 */
	static class ViewHolder {
		TextView txtID;
		TextView txtLink;
		TextView txtTitle;
		ImageView image;
		ImageButton agendaImg;
		ImageButton agendaImgOn;
		TextView txtDes;
		LinearLayout llayout;
		
		
	}
	
 
}
