/*
 * An ArrayAdapter over OneComment items that fills a recycled or newly inflated row of the given
 * layout, which must contain views with the ids wrapper, comment and info.
 */
package com.galnotia.conference2017;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows each OneComment as a bubble (comment, with info below it) on the left or the right
 * side, as its "left" flag says.
 */
public class DiscussArrayAdapter extends ArrayAdapter<OneComment> {

	private int layout;

	public DiscussArrayAdapter(Context context, int layout) {
		super(context, layout);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflating with parent and false takes the layout params from the list without attaching
		// the row to it.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		OneComment item = getItem(position);
		LinearLayout wrapper = (LinearLayout) row.findViewById(R.id.wrapper);
		TextView comment = (TextView) row.findViewById(R.id.comment);
		TextView info = (TextView) row.findViewById(R.id.info);
		comment.setText(item.comment);
		info.setText(item.info);
		comment.setTextColor(Color.BLACK);
		// Colour and gravity are set on every call, because a recycled row may still carry the
		// other side's style.
		comment.setBackgroundColor(item.left ? Color.rgb(230, 230, 235) : Color.rgb(190, 225, 190));
		wrapper.setGravity(item.left ? Gravity.LEFT : Gravity.RIGHT);
		return row;
	}
}
