package com.mivavan.screentattoo.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.State;
import com.mivavan.screentattoo.common.TattooConst;
import com.mivavan.screentattoo.common.tattoo.AnimateDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TattooServiceTest implements TattooConst {
    private final Application app = RuntimeEnvironment.getApplication();

    static List<View> overlays() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    static State liveState(TATTOO_TYPE type) {
        State state = new State();
        state.type = type;
        state.overlayColor = -1;
        state.overlayMode = -1;
        state.transparency = -1;
        return state;
    }

    @Test
    public void initializeShowsTattooInForeground() {
        Intent intent = new Intent(app, TattooService.class).setAction(ACTION_INITIALIZE)
                .putExtra(EXTRA_STATE, liveState(TATTOO_TYPE.BUBBLE));
        ServiceController<TattooService> controller = Robolectric.buildService(TattooService.class, intent).create()
                .startCommand(0, 1);
        assertEquals(1, overlays().size());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlays().get(0).getLayoutParams();
        assertEquals(0, lp.x);
        assertTrue(lp.width > 0);
        assertTrue(PreferenceHelper.getRunningState(app));
        assertEquals(TATTOO_TYPE.BUBBLE, PreferenceHelper.getSavedState(app).type);
        assertEquals(com.mivavan.screentattoo.common.ScreenTattooService.NOTIFICATION_ID, shadowOf(controller.get()).getLastForegroundNotificationId());
        View img = ((ViewGroup) overlays().get(0)).getChildAt(0);
        assertTrue(((AnimateDrawable) img.getBackground()).isRunning());

        controller.withIntent(new Intent(app, TattooService.class).setAction(ACTION_RELEASE)).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertEquals(0, overlays().size());
        assertFalse(PreferenceHelper.getRunningState(app));
    }
}
