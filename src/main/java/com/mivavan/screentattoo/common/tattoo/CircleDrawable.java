/*
 * Draws expanding, fading circles at random points. Each Wave grows from a 1 px rect, and its
 * alpha falls linearly toward zero as it nears its random size, after which it removes itself. The
 * container is rebuilt on each bounds change, advanced after every draw and cleared on stop.
 */
package com.mivavan.screentattoo.common.tattoo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class CircleDrawable extends AnimateDrawable.AnimateDrawableImpl {

    private WaveContainer mWaves;
    private int initializeAlpha = 255;
    
    public CircleDrawable(Context context) {
    	this.mPaint = new Paint();
    	this.mPaint.setAntiAlias(true);
    	this.mHandler = new AnimationHandler(25);
    }
    
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.mWaves = new WaveContainer(getBounds());
    }

	@Override
	public void draw(Canvas canvas) {
		if (!isVisible())
    		return;
    	
		mWaves.draw(canvas);
		mWaves.next();
	}
	
	@Override
	protected void onAnimationStarted() {
		mHandler.requestRefresh(1000);
	}
	
	@Override
	public void setAlpha(int alpha) {
		// Alpha is kept here rather than on mPaint because draw sets the paint's alpha for each
		// wave; new and existing waves both scale from this value.
		this.initializeAlpha = alpha;
	}
	
	@Override
	protected void onAnimationStopped() {
		super.onAnimationStopped();
		mWaves.clear();
	}
	
	private class WaveContainer extends ArrayList<Wave> {
		private static final long serialVersionUID = 1L;
		private Rect screen;
		
		public WaveContainer(Rect screen) {
			this.screen = screen;
		}
    	
		public void next(){
			int n = this.size() - 1;
			for (int i = n; i >= 0; i--) {
				this.get(i).next();
			}
			if (this.size() < 5 && RANDOM.nextInt(15) > 11 ) {
				this.add(new Wave(this, screen));
			}	
		}
		
		public void draw(Canvas canvas) {
			for (Wave wave : this) {
				mPaint.setAlpha(wave.transparency);
				canvas.drawCircle(wave.mRect.centerX(),
						wave.mRect.centerY(), 
						wave.mRect.height(),
						mPaint);
			}
		}
	}
	
	private class Wave {
		WaveContainer mContainer;
		Rect mRect;
		int count = 0;
		int mDiameter;
		int transparency;
		
		public Wave(WaveContainer container, Rect screenRect) {
			// The circle is drawn with radius mRect.height(), which starts at 1 and grows by 2
			// every second call; with mDiameter 200 the wave is removed after about 200 calls, 5 s
			// at the 25 ms refresh.
			mDiameter = random(60, 480);
			mRect = new Rect();
			mRect.bottom = mRect.top = random(0, screenRect.bottom);
			mRect.right = mRect.left = random(0, screenRect.right);
	        mRect.bottom++;
	        mRect.right++;
	        this.mContainer = container;
	        transparency = initializeAlpha;
	    }
		
		public void next() {
			count++;
			if (count >= 2) {
				mRect.top--;
				mRect.bottom++;
				mRect.left--;
				mRect.right++;
				if (mRect.height() >= mDiameter) {
					mContainer.remove(this);
				} else {
					// Example: alpha 255, mDiameter 200 and height 101 give 255*99/200 = 126 in
					// integer math.
					transparency = initializeAlpha * (mDiameter - mRect.height()) / mDiameter;
					if (transparency < 0)
						transparency = 0;
					count = 0;
				}
			}
		}
	}

}
