/*
 * Draws one drawable centred in the view, and lets the D-pad up and down keys grow or shrink it by
 * 10 pixels on each side.
 */
package com.galnotia.conference2017;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

public class Zoom extends View{
	private Drawable image;
	/**
	 * Half the side of the drawn square, in pixels; it is never allowed to fall below 10.
	 */
	private int zoomControler = 100;
	ImageButton img;
	ImageButton img1;
	
	public Zoom(Context context){
		super(context);
		
		image = context.getResources().getDrawable(R.drawable.topbar);
		
		setFocusable(true);
	}
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		// The bounds form a square centred on the view: in a 480x800 view with zoomControler at
		// 100 they are (140, 300, 340, 500).
		image.setBounds(getWidth()/2-zoomControler, getHeight()/2-zoomControler,
			    getWidth()/2+zoomControler, getHeight()/2+zoomControler);
		image.draw(canvas);
		
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
			zoomControler += 10;
		}
		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
				zoomControler -= 10;
		}
		
		// A down press at 10 gives 0, which is clamped back to 10, so the image never shrinks to
		// nothing.
		if(zoomControler < 10){
			zoomControler = 10;
		}
		
		// Redraws after every key, whether handled or not.
		invalidate();
		// Only up and down are handled here; Back, Menu and the rest go on to the default handling.
		return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || super.onKeyDown(keyCode, event);
	}
	
}
