/*
 * Supplies list rows from SpeakerListingSearch entries kept in a static list that all instances
 * share, replaced by the constructor or updateResults. getView fills each new row with name,
 * company and contact id, then settles two optional parts per entry. The first is the agenda
 * button, whose on or off form comes from a lookup in the checklist database. The second is the
 * profile image, loaded from the app's data folder. Both are sized as fractions of the screen
 * width.
 */
package com.galnotia.conference2017;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MySpeakerAdapter extends BaseAdapter
{
	
	private static ArrayList<SpeakerListingSearch> searchArrayList;
	DataBaseHelperNEW dbM;
	DataBaseHelperChecklist db;
	private Context context;
	
	private LayoutInflater mInflater;

	public MySpeakerAdapter( Context context, ArrayList<SpeakerListingSearch> results)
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
		return position;
	}

	/**
	 * Replaces the shared list and asks attached views to redraw, so the next getCount and getView
	 * calls see the new entries.
	 */
	public void updateResults(ArrayList<SpeakerListingSearch> results) {
		searchArrayList = results;
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{ 
		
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
		// The description field also shows the company, not the position.
		holder.txtDes.setText(searchArrayList.get(position).getCompany());
		

		// An agenda id of 0 means no agenda button; any other value shows exactly one of the two
		// buttons.
		if (searchArrayList.get(position).getAgendaID() == 0) {
			
			holder.agendaImg.setVisibility(View.GONE);
			holder.agendaImgOn.setVisibility(View.GONE);
		
		}
		else {
		
			// A database helper is opened and closed again for each row drawn.
			db = new DataBaseHelperChecklist(context, context.getResources().getString(R.string.dataPath));
		 	db.openDataBase();						
		 	// A non-null first field from getAgenda for this contact selects the on button,
		 	// otherwise the plain one.
		 	if (db.getAgenda(searchArrayList.get(position).getContactID())[0] != null) {
		 		holder.agendaImgOn.setVisibility(View.VISIBLE);
		 		holder.agendaImg.setVisibility(View.GONE);
		 	} else {
		 		holder.agendaImgOn.setVisibility(View.GONE);
		 		holder.agendaImg.setVisibility(View.VISIBLE);
		 	}
		 	
			 db.close();
	
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
						
			// Both buttons become squares a tenth of the screen width, e.g. 1080 pixels wide gives
			// 108 by 108.
			holder.agendaImg.getLayoutParams().height = (int) (dm.widthPixels*0.1);
			holder.agendaImg.getLayoutParams().width =(int) (dm.widthPixels*0.1);
			holder.agendaImgOn.getLayoutParams().height = (int) (dm.widthPixels*0.1);
			holder.agendaImgOn.getLayoutParams().width =(int) (dm.widthPixels*0.1);
						
			
		}
		
		// Image paths of four characters or fewer count as no image.
		if (searchArrayList.get(position).getImage().length() <=4) {
			holder.image.setVisibility(View.GONE);
		} else {
			// The "/img/profiles/" part is removed and the rest is looked up in the app's data
			// folder, e.g. "/img/profiles/a.jpg" becomes "data/data/<package>/a.jpg".
			holder.image.setImageDrawable(BitmapDrawable.createFromPath("data/data/" + context.getPackageName() + "/"+ searchArrayList.get(position).getImage().replace("/img/profiles/", "")));
		    
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			
			// The image becomes a square a fifth of the screen width, 216 pixels on a 1080 pixel
			// wide screen.
			holder.image.getLayoutParams().height = (int) (dm.widthPixels*0.2);
			holder.image.getLayoutParams().width =(int) (dm.widthPixels*0.2);
		    
		}
				
		holder.txtID.setText(searchArrayList.get(position).getContactID().toString());
			
		return v;  
	}

	 
    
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
