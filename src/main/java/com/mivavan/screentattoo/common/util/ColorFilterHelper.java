/*
 * Converts between the int blend-mode codes kept in State and PorterDuff modes; only MULTIPLY maps
 * to a distinct value, and every other input on either side falls back to SRC_IN.
 */
package com.mivavan.screentattoo.common.util;

import android.graphics.PorterDuff;

import com.mivavan.screentattoo.common.State;

public class ColorFilterHelper {
	public static PorterDuff.Mode toMode(int modeInt){
		PorterDuff.Mode mode;
		switch(modeInt){
			case State.MULTIPLY:
				mode = PorterDuff.Mode.MULTIPLY;
				break;
			case State.SRC_IN:
			default:
				mode = PorterDuff.Mode.SRC_IN;
				break;
		}
		return mode;
	}
	
	public static int toInt(PorterDuff.Mode mode){
		int modeInt;
		switch(mode){
			case MULTIPLY:
				modeInt = State.MULTIPLY;
				break;
			case SRC_IN:
			default:
				modeInt = State.SRC_IN;
				break;
		}
		return modeInt;
	}
}
