package com.mivavan.screentattoo.common.tattoo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TattooView extends FrameLayout {
	private View tattoo;
	
	public TattooView(Context context) {
		super(context);
	}
	
	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
	
	/**
	 * Each call adds another ImageView on top, and tattoo keeps only the latest. As a background,
	 * the drawable is stretched to the view, and its bounds follow the view's size.
	 */
	public void setImageTattoo(Drawable t) {
		ImageView img = new ImageView(getContext());
		img.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		img.setBackgroundDrawable(t);
		// A tattoo that reacts to touches, such as BubbleDrawable, gets the view's touches.
		if (t instanceof OnTouchListener)
			img.setOnTouchListener((OnTouchListener) t);
		// A drawable starts out visible, so showing the view never starts an animated tattoo.
		if (t instanceof AnimateDrawable)
			((AnimateDrawable) t).start();
		tattoo = img;
		addView(tattoo);
	}
	
	public void hideTattoo() {
		// Does nothing until a tattoo has been set.
		if (tattoo == null)
			return;
		if (tattoo.getVisibility() != View.GONE)
			tattoo.setVisibility(View.GONE);
	}
	
	public void showTattoo() {
		if (tattoo == null)
			return;
		if (tattoo.getVisibility() != View.VISIBLE) 
			tattoo.setVisibility(View.VISIBLE);
	}
}
