/*
 * Holds the settings of one tattoo and turns them into a Drawable and window layout params for the
 * overlay. It travels between components as a Parcelable intent extra, read back by create. A
 * value of -1 in overlayColor, overlayMode or transparency means that setting is not applied. The
 * image URI and its two rectangles are parceled only for the IMAGE type.
 */
package com.mivavan.screentattoo.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.WindowManager;

import com.mivavan.screentattoo.common.tattoo.AntDrawable;
import com.mivavan.screentattoo.common.tattoo.BubbleDrawable;
import com.mivavan.screentattoo.common.tattoo.CircleDrawable;
import com.mivavan.screentattoo.common.tattoo.ClockDrawable;
import com.mivavan.screentattoo.common.tattoo.PikachuDrawable;
import com.mivavan.screentattoo.common.util.ColorFilterHelper;
import com.mivavan.screentattoo.common.util.Util;

public class State implements TattooConst, Parcelable{
	public TATTOO_TYPE type;
	public int overlayColor;
	public int overlayMode;
	public int transparency;

	public String imageUri;
	/**
	 * Image rectangles for landscape and portrait; when one is empty the other is used.
	 */
	public RectF rectLand, rectPort;

	public static final int SRC_IN = 5;
	public static final int MULTIPLY = 14;

	public static final Creator<State> CREATOR = new Creator<State>() {

		@Override
		public State createFromParcel(Parcel source) {
			return new State(source);
		}

		@Override
		public State[] newArray(int size) {
			return new State[size];
		}
	};

	public static State create(Intent data){
		// Returns null if the intent carries no State extra.
		return (State) data.getParcelableExtra(TattooConst.EXTRA_STATE);
	}

	public State() {
	}

	public ColorFilter getColorFilter(){
		// A color of -1 gives no filter; otherwise the stored mode code is converted by
		// ColorFilterHelper.
		return (overlayColor!=-1? new PorterDuffColorFilter(overlayColor, ColorFilterHelper.toMode(overlayMode)):null);
	}
	
	public Drawable createDrawable(Context context) {
		Drawable result = null;
		// type must be non-null here, since a switch on a null enum throws NullPointerException.
		switch (type) {
		case CLOCK:
			result = new ClockDrawable(context);
			break;
		case CIRCLE:
			result = new CircleDrawable(context);
			break;
		case PIKACHU:
			result = new PikachuDrawable(context);
			break;
		case ANT:
			result = new AntDrawable(context);
			break;
		case BUBBLE:
			result = new BubbleDrawable(context);
			break;
		case IMAGE: {
			try {
				// A failed image load is swallowed and leaves result null, so the caller gets no
				// drawable.
				result = new BitmapDrawable(context.getResources(), Util.createFromUri(context, imageUri));
			} catch (Exception e) {
			}
			break;
		}
		}

		if (result!=null) {
			// The filter needs both color and mode; a set color with mode -1 leaves the drawable
			// unfiltered.
			if (overlayColor !=-1 && overlayMode !=-1) {
				result.setColorFilter(overlayColor, ColorFilterHelper.toMode(overlayMode));
			}
			if (transparency !=-1) {
				result.setAlpha(transparency);
			}
		}
		
		return result;
	}

	public WindowManager.LayoutParams createLayoutParams(Context context) {
		// A non-focusable translucent system overlay; its size and position are set below.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_DITHER, PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		switch (type) {
		case IMAGE: {
			RectF rect;
			// Takes the rectangle for the current orientation, falling back to the other if empty;
			// in portrait with rectPort empty and rectLand (10,20,110,220), the window is 100 by
			// 200 at x 10, y 20.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				rect = rectLand.isEmpty() ? rectPort : rectLand;
			} else {
				rect = rectPort.isEmpty() ? rectLand : rectPort;
			}
			lp.width = Math.round(rect.width());
			lp.height = Math.round(rect.height());
			lp.x = Math.round(rect.left);
			lp.y = Math.round(rect.top);
			break;
		}
		default: {
			// Every non-image tattoo covers the full screen from the top-left corner with hardware
			// acceleration.
			Point size = Util.getScreenSize(context);
			lp.width = size.x;
			lp.height = size.y;
			lp.x = 0;
			lp.y = 0;
			lp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		}
		}
		return lp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor: type code, color, mode, transparency,
		// then the image fields only for IMAGE.
		dest.writeInt(type.toInt());
		dest.writeInt(overlayColor);
		dest.writeInt(overlayMode);
		dest.writeInt(transparency);
		
		// For IMAGE, rectLand and rectPort must be non-null at this point.
		if (type==TATTOO_TYPE.IMAGE){
			dest.writeString(imageUri);
			rectLand.writeToParcel(dest, flags);
			rectPort.writeToParcel(dest, flags);
		}
	}

	public State(Parcel source) {
		// An unknown type code gives a null type, and then no image fields are read.
		type = TATTOO_TYPE.fromInt(source.readInt());
		overlayColor = source.readInt();
		overlayMode = source.readInt();
		transparency = source.readInt();
		if (type==TATTOO_TYPE.IMAGE){
			imageUri = source.readString();
			rectLand = new RectF();
			rectLand.readFromParcel(source);
			rectPort= new RectF();
			rectPort.readFromParcel(source);
		}
	}
}
