/*
 * Drives frame-by-frame animation for Drawables: start, pause and stop set mState and call a
 * subclass hook, and AnimateDrawableImpl's hooks cancel the refresh loop held in mHandler.
 * Subclasses assign mHandler (and mPaint for the Impl) in their constructors, and the shown ones
 * arm the first refresh in onAnimationStarted. Each refresh then invalidates the drawable and
 * posts itself again every mInterval ms while mState is RUNNING. Redrawing is what advances a
 * subclass's model, so the model's speed follows the refresh interval.
 */
package com.mivavan.screentattoo.common.tattoo;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.util.Random;

public abstract class AnimateDrawable extends Drawable{
    protected enum ANIMATION_STATE {
        RUNNING,
        STOP
    }

    /**
     * Posts WHAT_REFRESH messages to the Looper of the thread that created it; stop removes any
     * pending one, which ends the loop because handleMessage is the only place that posts the next
     * message.
     */
    protected class AnimationHandler extends Handler {
        private final long mInterval;

        public AnimationHandler(long interval) {
            this.mInterval = interval;
        }
        
        public void stop() {
            removeMessages(WHAT_REFRESH);
        }
        
        public void requestRefresh() {
            sendEmptyMessage(WHAT_REFRESH);
        }
        
        public void requestRefresh(long delay) {
            sendEmptyMessageDelayed(WHAT_REFRESH, delay);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRESH:
                    invalidateSelf();
                    // Checking the state before posting again lets pause and stop end the loop
                    // even when a message is already being handled.
                    if (isRunning())
                        sendEmptyMessageDelayed(WHAT_REFRESH, mInterval);
                    break;
            }
        }
    }

    protected static Random RANDOM = new Random();
    protected ANIMATION_STATE mState;
    protected AnimationHandler mHandler;

    /**
     * Rejection sampling: nextInt(max) gives 0..max-1 and any value below lowest is drawn again,
     * so max is exclusive and random(1, 5) yields 1 to 4.
     */
    protected static int random(int lowest, int max) {
        int value = -1;
        while (value < lowest)
            value = RANDOM.nextInt(max);

        return value;
    }
    
    protected final int WHAT_REFRESH = 101;

    public boolean isRunning() {
        return mState == ANIMATION_STATE.RUNNING;
    }

    public void stop() {
        mState = ANIMATION_STATE.STOP;
        onAnimationStopped();
    }

    public void start() {
        mState = ANIMATION_STATE.RUNNING;
        onAnimationStarted();
    }

    public void pause() {
        mState = ANIMATION_STATE.STOP;
        onAnimationPaused();
    }
    
    protected abstract void onAnimationStarted();
    protected abstract void onAnimationPaused();
    protected abstract void onAnimationStopped();
    
    public static abstract class AnimateDrawableImpl extends AnimateDrawable {
    	protected Paint mPaint;

		@Override
		protected void onAnimationStopped() {
			mHandler.stop();
		}
		
		@Override
		protected void onAnimationPaused() {
			mHandler.stop();
		}
		
		@Override
		protected void finalize() throws Throwable {
		    super.finalize();
		    if (isRunning())
		        mHandler.stop();
		}
		
		@Override
		public boolean setVisible(boolean visible, boolean restart) {
			// super.setVisible reports whether visibility actually changed, so repeated calls with
			// the same value neither restart nor stop the animation.
			boolean changed = super.setVisible(visible, restart);
			if (changed)
	        {
	            if (visible && !isRunning())
	            {
	                start();
	            }
	            else if (!visible && isRunning())
	            {
	                stop();
	            }
	        }
			return changed;
		}
		
		@Override
		public void setAlpha(int alpha) {
	        mPaint.setAlpha(alpha);
	    }

	    @Override
	    public void setColorFilter(ColorFilter cf) {
	        mPaint.setColorFilter(cf);
	    }

	    @Override
	    public int getOpacity() {
	        return PixelFormat.TRANSLUCENT;
	    }
    }

}
