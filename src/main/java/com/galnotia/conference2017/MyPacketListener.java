/*
 * Holds no state or behaviour; its constructor ignores the given context.
 */
package com.galnotia.conference2017;

import android.content.Context;

public class MyPacketListener {

	    public MyPacketListener(Context context){
	    }
	}
