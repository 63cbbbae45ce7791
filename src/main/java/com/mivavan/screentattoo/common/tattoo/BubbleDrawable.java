/*
 * Floats bubble images up from below the bottom edge, each one squashing and restoring its height
 * as it rises, and lets a touch pop the topmost bubble under the finger. Draw paints the container
 * and then advances it. The container is replaced on each bounds change and cleared on stop.
 */
package com.mivavan.screentattoo.common.tattoo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.mivavan.screentattoo.common.util.Util;

import java.util.ArrayList;

public class BubbleDrawable extends AnimateDrawable.AnimateDrawableImpl implements View.OnTouchListener {
    private Bitmap mBubbleBitmap;
    private BubbleContainer mBubbles;
    
    public BubbleDrawable(Context context) {
    	this.mPaint = new Paint();
    	this.mHandler = new AnimationHandler(25);
    	try {
            mBubbleBitmap = Util.createFromUri(context, "asset:///bubble.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
	public boolean onTouch(View v, MotionEvent event) {
    	// No bubbles exist before the first bounds change. The touch is consumed whether or not a
    	// bubble was hit.
    	if (mBubbles == null) {
    		return true;
    	}
    	int x = (int) event.getRawX();
    	int y = (int) event.getRawY();
    	synchronized (mBubbles) {
    		// Scans from the end because later bubbles are drawn over earlier ones, so the first
    		// hit is the one on top; the raw screen coordinates are compared with the rects as
    		// drawn.
    		for (int i = mBubbles.size() - 1; i >= 0; i--) {
        		if (mBubbles.get(i).mRect.contains(x, y)) {
        			mBubbles.remove(i);
        			return true;
        		}
        	}
		}
    	return true;
    }
    
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.mBubbles = new BubbleContainer(getBounds());
    }

	@Override
	public void draw(Canvas canvas) {
		if (!isVisible())
    		return;
    	
		mBubbles.draw(canvas);
		mBubbles.next();
	}
	
	@Override
	protected void onAnimationStarted() {
		mHandler.requestRefresh(1000);
	}
	
	@Override
	protected void onAnimationStopped() {
		super.onAnimationStopped();
		mBubbles.clear();
	}
	
	private class BubbleContainer extends ArrayList<Bubble> {
		private static final long serialVersionUID = 1L;
		private Rect screen;

		public BubbleContainer(Rect screen) {
			this.screen = screen;
		}
    	
		public void next(){
			int n = this.size() - 1;
			for (int i = n; i >= 0; i--) {
				this.get(i).next();
			}
			// Holds at most 6 bubbles; nextInt(15) > 11 passes only for 12..14, a 20% chance per
			// redraw.
			if (this.size() < 6 && RANDOM.nextInt(15) > 11 ) {
				this.add(new Bubble(this,  screen));
			}	
		}
		
		public void draw(Canvas canvas) {
			for (Bubble bubble : this) {
				canvas.drawBitmap(mBubbleBitmap, null, bubble.mRect, mPaint);
			}
		}
	}
	
	private static class Bubble {
		BubbleContainer mContainer;
		Rect mRect;
		int state = 1;
		int originalSize;
		int minSize;
		int count = 0;
		int mRadius = random(40, 180);
		int speed = AnimateDrawable.random(1, 4);
		
		public Bubble(BubbleContainer container, Rect screenRect) {
			mRect = new Rect();
			// Example: bottom 1920, x 500 and radius 100 give a 200x200 rect from (400,1920) to
			// (600,2120), which starts fully below the visible area.
			mRect.bottom = mRect.top = screenRect.bottom;
			mRect.right = mRect.left = random(0, screenRect.right);
	        mRect.right -= mRadius;
	        mRect.left -= mRadius;
	        mRect.bottom += (mRadius << 1);
	        mRect.right += (mRadius << 1);
	        
	        this.mContainer = container;
	        
	        originalSize = mRect.height();
			minSize = originalSize * 4/5;
	    }
		
		public void next() {
			mRect.top -= speed;
			mRect.bottom -= speed;
			if (mRect.bottom <= 0) {
				mContainer.remove(this);
			} else {
				count++;
				if (count > 2) {
					// State 1 trims the bottom by 1 px every third call until the height falls to
					// 80% of the original (160 for 200), and state 2 grows it back, giving a slow
					// squash and stretch.
					switch (state) {
					case 1:
						if (mRect.height() > minSize)
							mRect.bottom -= 1;
						else
							state = 2;
						break;
					case 2:
						if (mRect.height() < originalSize)
							mRect.bottom += 1;
						else
							state = 1;
						break;
					}
						
					count = 0;
				}
			}
		}
	}

}
