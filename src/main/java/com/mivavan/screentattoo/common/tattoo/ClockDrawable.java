/*
 * Draws the current time, in the device's time format, along the bottom of its bounds and redraws
 * once a minute. The first refresh is aligned just past the next minute boundary, and after that
 * the handler repeats every 60000 ms.
 */
package com.mivavan.screentattoo.common.tattoo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

import java.text.DateFormat;
import java.util.Calendar;

public class ClockDrawable extends AnimateDrawable.AnimateDrawableImpl {
	private DateFormat mTimeFormat;
    
    public ClockDrawable(Context context) {
    	this.mHandler = new AnimationHandler(60000);
    	mTimeFormat = android.text.format.DateFormat.getTimeFormat(context);
    	this.mPaint = new Paint();
    	mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Align.LEFT);
		mPaint.setTextSize(150);
		mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "BlackLetter.TTF"));
    }

	@Override
	public void draw(Canvas canvas) {
		String time = mTimeFormat.format(Calendar.getInstance().getTime());
		int screenWidth = getBounds().width() - 16;
		int tattooHeight = getBounds().height();
		// Fits the text by resizing mPaint in place, so the size carries over and each search
		// starts from the last fitting size.
		computeTextSizeToFit(mPaint, time, screenWidth, mPaint.getTextSize());
		
		float baseLine = tattooHeight - 10;
		canvas.drawText(time, 0, baseLine, mPaint);
	}
	
	@Override
	protected void onAnimationStarted() {
		// first refresh just after the next full minute
		int second = Calendar.getInstance().get(Calendar.SECOND);
		// Example: at 42 s the delay is 18*1000 + 50 = 18050 ms, landing 50 ms into the next
		// minute.
		long delay = (60 - second) * 1000 + 50;
		mHandler.requestRefresh(delay);
	}
	
	private static float computeTextSizeToFit(Paint painter, String str, int expectedWidth, final float oldTextSize) {
	    float textSize = oldTextSize;
	    float actualWidth = painter.measureText(str);
	    float dif = expectedWidth - actualWidth;
	    int tried = 0;
	    // Steps the size by 10 until the measured width is within 30 px of the target, giving up
	    // after 30 steps; for example, a target of 1064 with a measured width of 900 makes the
	    // size grow.
	    while (Math.abs(dif) > 30) {
	        if (tried++ >= 30)
	            break;
	        if (dif > 0)
	            textSize += 10;
	        else
	            textSize -= 10;
	        painter.setTextSize(textSize);
	        actualWidth = painter.measureText(str);
	        dif = expectedWidth - actualWidth;
	    }
	    return textSize;
	}
}
