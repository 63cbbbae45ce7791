/*
 * Opens HtmlViewerActivity and checks four things. Showing it broadcasts ACTION_HIDE to the
 * tattoo, and pausing it broadcasts ACTION_SHOW. Its tab host holds a tips tab and a change-log
 * tab, each with indicator text equal to its tag and a WebView that received HTML. One ad view is
 * added to the ad container.
 */
package com.mivavan.screentattoo.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivavan.screentattoo.common.TattooConst;

import org.dalritro.ad.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewerActivityTest implements TattooConst {
    private final Application app = RuntimeEnvironment.getApplication();

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Unlike ConfigActivityTest's version, this throws IndexOutOfBoundsException when nothing
        // was broadcast.
        return sent.get(sent.size() - 1).getAction();
    }

    /** The tab's title, and the HTML that its page shows. */
    private String page(TabHost tabs, int titleId) {
        // Tabs are looked up by a tag equal to their title string. The result is the data from the
        // page's last loadDataWithBaseURL call.
        TabHost.TabSpec tab = shadowOf(tabs).getSpecByTag(app.getString(titleId));
        assertEquals(app.getString(titleId), ((TextView) shadowOf(tab).getIndicatorAsView()).getText());
        return shadowOf((WebView) shadowOf(tab).getContentView()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTipsAndChangeLogWhileTattooHides() {
        ActivityController<HtmlViewerActivity> controller = Robolectric.buildActivity(HtmlViewerActivity.class).setup();
        HtmlViewerActivity activity = controller.get();
        assertEquals(ACTION_HIDE, lastBroadcast());

        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        assertTrue(page(tabs, R.string.tips).contains("<h3>Tips</h3>"));
        assertTrue(page(tabs, R.string.change_logs).contains("<h3>1.0</h3>"));
        // A non-premium install shows one ad; BillingTest expects none after a purchase.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());

        // Pausing alone must bring the tattoo back, without finishing the activity.
        controller.pause();
        assertEquals(ACTION_SHOW, lastBroadcast());
    }
}
