/*
 * Adds no behaviour to ImageView; the second constructor lets a layout inflate it with attributes.
 */
package com.galnotia.conference2017;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that sponsor.xml holds and floorplan creates.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
