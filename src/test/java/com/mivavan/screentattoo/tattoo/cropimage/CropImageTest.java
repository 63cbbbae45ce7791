/*
 * Tests the screen where an image tattoo is placed. picture writes a real 200 by 100 PNG to the
 * cache and builds an image State that points at it. open starts CropImage with that state and
 * idles the main looper, and drag sends a down, a move and an up. The tests read the view's mRect
 * directly, then press OK and check the saved rectangles, the service start and the result code.
 */
package com.mivavan.screentattoo.tattoo.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.State;
import com.mivavan.screentattoo.common.TattooConst;

import org.dalritro.ad.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest implements TattooConst {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An image state whose picture, 200 x 100, the test writes itself. */
    private State picture(RectF port, RectF land) throws Exception {
        File file = new File(app.getCacheDir(), "picked.png");
        // Its 2:1 size is what makes the starting height half the width in the first test.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB), "png", file);
        State state = new State();
        state.type = TATTOO_TYPE.IMAGE;
        // Colour, mode and transparency are all -1, as in a state with no effect chosen.
        state.overlayColor = state.overlayMode = state.transparency = -1;
        state.imageUri = Uri.fromFile(file).toString();
        state.rectPort = port;
        state.rectLand = land;
        return state;
    }

    private CropImage open(State state) {
        CropImage activity = Robolectric.buildActivity(CropImage.class,
                new Intent(app, CropImage.class).putExtra(EXTRA_STATE, state)).setup().get();
        // Idling the main looper lets posted work finish before the test reads the view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void drag(CropImage.CropView view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move goes in one step from the down point, so the drag moves by exactly dx and dy.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void userMovesAndSizesPictureThenSavesPortraitPlace() throws Exception {
        CropImage activity = open(picture(new RectF(), new RectF()));
        CropImage.CropView view = (CropImage.CropView) activity.findViewById(R.id.image);
        RectF rect = new RectF(view.mRect);
        // A new picture starts at half the screen's width, in its own proportions.
        assertEquals(view.getWidth() / 2f, rect.width(), 0.5f);
        assertEquals(rect.width() / 2, rect.height(), 0.5f);

        // A drag from the centre moves the whole rectangle; the next one, from the bottom-right
        // corner, moves only that corner and so resizes it.
        drag(view, rect.centerX(), rect.centerY(), 10, 20);
        rect.offset(10, 20);
        assertEquals(rect, view.mRect);
        drag(view, rect.right, rect.bottom, 30, 40);
        rect.right += 30;
        rect.bottom += 40;
        assertEquals(rect, view.mRect);
        // A touch outside the picture moves nothing.
        drag(view, 1, 1, 50, 50);
        assertEquals(rect, view.mRect);

        activity.findViewById(R.id.btn_ok).performClick();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The saved place is in screen coordinates: the rectangle is shifted by the view's
        // position on screen and each edge is rounded, so a left edge of 120.4 in a view at x 0 is
        // saved as 120.
        rect.offset(location[0], location[1]);
        State saved = PreferenceHelper.getSavedState(app);
        assertEquals(new RectF(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right),
                Math.round(rect.bottom)), saved.rectPort);
        // Editing in portrait leaves the landscape place empty.
        assertTrue(saved.rectLand.isEmpty());
        // OK asks the service to initialize with the new state.
        assertEquals(ACTION_INITIALIZE, shadowOf(app).getNextStartedService().getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void landscapeEditsFromPortraitPlaceAndKeepsIt() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        CropImage activity = open(picture(new RectF(10, 20, 110, 70), new RectF()));
        CropImage.CropView view = (CropImage.CropView) activity.findViewById(R.id.image);
        // In landscape with no landscape place, the editor starts from the portrait rectangle
        // unchanged.
        assertEquals(new RectF(10, 20, 110, 70), view.mRect);
        activity.findViewById(R.id.btn_ok).performClick();
        State saved = PreferenceHelper.getSavedState(app);
        assertEquals(new RectF(10, 20, 110, 70), saved.rectPort);
        // Saving in landscape keeps the portrait place and fills in a landscape one.
        assertFalse(saved.rectLand.isEmpty());
    }

    @Test
    public void backChangesNothing() throws Exception {
        CropImage activity = open(picture(new RectF(10, 20, 110, 70), new RectF()));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Nothing was saved during this test, so getSavedState gives null.
        assertNull(PreferenceHelper.getSavedState(app));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
