/*
 * Lets the user place an image tattoo over the screen. onCreate reads the State from the intent
 * and gives CropView the saved rect and the decoded picture. CropView draws the picture stretched
 * to mRect, and its touch handling moves or resizes that rect. On OK, the rect is shifted to
 * screen coordinates, stored for the current orientation, saved, and used to create the tattoo.
 */
package com.mivavan.screentattoo.tattoo.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.State;
import com.mivavan.screentattoo.common.TattooConst;
import com.mivavan.screentattoo.common.util.Util;
import com.mivavan.screentattoo.tattoo.TattooHelper;

import org.dalritro.ad.R;

/**
 * Places an image tattoo: the picture of the EXTRA_STATE state is shown in a rectangle over the
 * screen. Dragging inside it moves it, dragging a corner sizes it, and OK saves its place for the
 * current orientation. Back leaves the state as it was.
 */
public class CropImage extends Activity implements TattooConst, View.OnClickListener {
    private State mState;
    private CropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        mState = State.create(getIntent());
        mCropView = (CropView) findViewById(R.id.image);
        RectF current = isLandscape() ? mState.rectLand : mState.rectPort;
        RectF other = isLandscape() ? mState.rectPort : mState.rectLand;
        // The place saved for this orientation, else the other one's; with neither, the view
        // centres the picture.
        mCropView.mRect.set(current.isEmpty() ? other : current);
        try {
            // If the picture can't be read, mBitmap stays null. The view then draws only the
            // frame, and a rect it centres itself is square.
            mCropView.mBitmap = Util.createFromUri(this, mState.imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onClick(View v) {
        // The window fills the screen, so the view's place on screen turns its rect into screen
        // coordinates.
        int[] location = new int[2];
        // For example, a view at screen position (0, 75) holding the rect (100, 100, 300, 200)
        // saves (100, 175, 300, 275).
        mCropView.getLocationOnScreen(location);
        RectF rect = new RectF(mCropView.mRect);
        rect.offset(location[0], location[1]);
        // Only the current orientation's rect is replaced; the other keeps its saved value.
        if (isLandscape())
            mState.rectLand = rect;
        else
            mState.rectPort = rect;
        PreferenceHelper.saveState(this, mState);
        TattooHelper.createTattoo(this, mState);
        setResult(RESULT_OK);
        finish();
    }

    public static class CropView extends View {
        /**
         * A touch within 40 px of an edge counts as on that edge. Resizing never goes below
         * MIN_SIZE, twice that distance, so no point is within reach of two opposite edges at
         * once.
         */
        private static final float TOUCH_SLOP = 40;
        private static final float MIN_SIZE = 2 * TOUCH_SLOP;

        /**
         * Held in the view's own coordinates; CropImage sets it before layout and reads it on OK.
         */
        final RectF mRect = new RectF();
        Bitmap mBitmap;
        private final Paint mFramePaint = new Paint();
        // -1 moves the left or top edge, 1 the right or bottom one; 0 on both moves the rect.
        private int mGrowX, mGrowY;
        private boolean mDragging;
        private float mLastX, mLastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setStrokeWidth(3);
            mFramePaint.setColor(Color.WHITE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Runs on the first layout and keeps a rect taken from saved state. For example, with
            // w 1000, h 1600 and a 400x200 picture, the rect is 500 by 250 at (250, 675, 750,
            // 925).
            if (mRect.isEmpty()) {
                // Half the width, in the picture's proportions.
                float width = w / 2f;
                float height = mBitmap == null ? width : width * mBitmap.getHeight() / mBitmap.getWidth();
                mRect.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap != null)
                canvas.drawBitmap(mBitmap, null, mRect, null);
            canvas.drawRect(mRect, mFramePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A corner needs both coordinates near an edge. For rect (100, 100, 300, 200), a
                // touch at (90, 195) gives mGrowX -1 and mGrowY 1, the lower-left corner, even
                // though the touch lies outside the rect.
                mGrowX = edge(x, mRect.left, mRect.right);
                mGrowY = edge(y, mRect.top, mRect.bottom);
                // A touch near only one edge, or near none, counts as a move, which must start
                // inside the rect. Returning false leaves the rest of that gesture to other views.
                if (mGrowX == 0 || mGrowY == 0) {
                    mGrowX = mGrowY = 0;
                    if (!mRect.contains(x, y))
                        return false;
                }
                mDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging)
                    return false;
                // The deltas are taken from the previous event, which the end of this method
                // records, ACTION_DOWN included.
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (mGrowX == 0) {
                    mRect.offset(dx, dy);
                } else {
                    // Each edge moves with the drag but stops MIN_SIZE from the opposite edge.
                    // Dragging that lower-left corner by dx 200 gives left = min(300, 300 - 80) =
                    // 220.
                    if (mGrowX < 0)
                        mRect.left = Math.min(mRect.left + dx, mRect.right - MIN_SIZE);
                    else
                        mRect.right = Math.max(mRect.right + dx, mRect.left + MIN_SIZE);
                    if (mGrowY < 0)
                        mRect.top = Math.min(mRect.top + dy, mRect.bottom - MIN_SIZE);
                    else
                        mRect.bottom = Math.max(mRect.bottom + dy, mRect.top + MIN_SIZE);
                }
                invalidate();
                break;
            default:
                // Up, cancel and all other actions end the drag, and later moves are ignored until
                // a new ACTION_DOWN lands on the rect.
                mDragging = false;
                break;
            }
            mLastX = x;
            mLastY = y;
            return true;
        }

        private static int edge(float value, float low, float high) {
            // The low edge is tested first, so a point near both edges would resize the low one.
            return Math.abs(value - low) < TOUCH_SLOP ? -1 : Math.abs(value - high) < TOUCH_SLOP ? 1 : 0;
        }
    }
}
