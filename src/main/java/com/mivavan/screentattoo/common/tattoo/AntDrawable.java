/*
 * Animates sprites that crawl up from the bottom edge. Each redraw paints every Ant with one of
 * five frames, then Ants.next moves them and may add a new one. The list is rebuilt on every
 * bounds change, so draw and onAnimationStopped expect bounds to have been set first; stopping
 * clears the list, while pausing keeps it.
 */
package com.mivavan.screentattoo.common.tattoo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.mivavan.screentattoo.common.R;
import com.mivavan.screentattoo.common.util.Util;

import java.util.ArrayList;

public class AntDrawable extends AnimateDrawable.AnimateDrawableImpl {
	
    private Bitmap[] mAntBitmaps;
    private Ants mAnts;
    private int maxNumAnts;
    
    public AntDrawable(Context context) {
    	this.mPaint = new Paint();
    	this.mHandler = new AnimationHandler(25);
    	try {
            mAntBitmaps = new Bitmap[5];
            mAntBitmaps[0] = Util.createFromUri(context, "asset:///ant_1.png");
            mAntBitmaps[1] = Util.createFromUri(context, "asset:///ant_2.png");
            mAntBitmaps[2] = Util.createFromUri(context, "asset:///ant_3.png");
            mAntBitmaps[3] = Util.createFromUri(context, "asset:///ant_4.png");
            mAntBitmaps[4] = Util.createFromUri(context, "asset:///ant_5.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    	this.maxNumAnts = context.getResources().getInteger(R.integer.max_num_pikcachu);
    }
    
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.mAnts = new Ants(getBounds());
    }

	@Override
	public void draw(Canvas canvas) {
		if (!isVisible())
    		return;
    	
		mAnts.draw(canvas);
		mAnts.next();
	}
	
	@Override
	protected void onAnimationStarted() {
		mHandler.requestRefresh(1000);
	}
	
	@Override
	protected void onAnimationStopped() {
		super.onAnimationStopped();
		mAnts.clear();
	}
	
	private class Ants extends ArrayList<Ant> {
		private static final long serialVersionUID = 1L;
		private Rect screen;

		public Ants(Rect screen) {
			this.screen = screen;
		}
    	
		public void next(){
			// Walks backward because Ant.next may remove itself, which shifts only the later
			// indices that were already visited.
			int n = this.size() - 1;
			for (int i = n; i >= 0; i--) {
				this.get(i).next();
			}
			// nextInt(15) > 8 is true for 9..14, so a new ant appears on about 6 of 15 redraws
			// (40%) until maxNumAnts is reached.
			if (this.size() < maxNumAnts && RANDOM.nextInt(15) > 8 ) {
				this.add(new Ant(this,  screen));
			}	
		}
		
		public void draw(Canvas canvas) {
			for (Ant ant : this) {
				canvas.drawBitmap(mAntBitmaps[ant.state], ant.pos.x, ant.pos.y, mPaint);
			}
		}
	}
	
	private static class Ant {
		Ants mAnts;
		Point pos;
		int state = 1;
		int count = 0;
		int speed = AnimateDrawable.random(1, 5);
		int height;
		
		public Ant(Ants ants, Rect screenRect) {
	        this.height = screenRect.bottom;
	        this.pos = new Point();
	        this.pos.x = random(0, screenRect.right);
	        this.pos.y = this.height;
	        this.mAnts = ants;
	    }
		
		public void next() {
			if (pos.y <= 0) {
				mAnts.remove(this);
			} else if (++count > speed) {
				pos.y -= 3;
				state++;
				if (state >= 5)
					state = 0;
				count = 0;
			}
		}
	}
	
}
