/*
 * Help screen with two tabs, tips and change log, each a WebView filled from a raw HTML resource.
 * Users who are not premium also see an ad. The TabHost is taken from the layout rather than a
 * TabActivity, so setup() has to run before setupTabs adds any tab.
 */
package com.mivavan.screentattoo.tattoo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.dalritro.ad.AdUtil;
import org.dalritro.ad.R;

public class HtmlViewerActivity extends TattoolessActivity {
    private TabHost myTabHost;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_guide_activity);

        if(!BillingHelper.isPremium(this))
            AdUtil.setup(this, R.id.ad_container);

        myTabHost = (TabHost)findViewById(android.R.id.tabhost);
        // Without this call, addTab fails on a TabHost that is not hosted by a TabActivity.
        myTabHost.setup();

        setupTabs(R.string.tips, R.raw.tips);
        setupTabs(R.string.change_logs, R.raw.changelogs);
    }

    private void setupTabs(int titleId, int docId) {
        // Each tab's WebView is inflated and loaded up front, and the content factory then returns
        // that same instance.
        final WebView webView = (WebView) getLayoutInflater().inflate(R.layout.html_viewer_activity, null);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Passing the data with an explicit utf-8 encoding keeps non-ASCII text in the raw file
        // intact.
        webView.loadDataWithBaseURL("fake://not/needed", readRawFile(docId), "text/html", "utf-8", "");

        // The localized title is used as the tab tag as well as the label.
        TabHost.TabSpec ts = myTabHost.newTabSpec(getString(titleId));
        ts.setIndicator(createTabView(this, titleId));

        ts.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return webView;
            }
        });
        myTabHost.addTab(ts);
    }

    private View createTabView(Context context, int titleId) {
        View view = getLayoutInflater().inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(titleId);
        return view;
    }

    /**
     * If opening or reading fails, this returns whatever was read so far, which may be empty, and
     * the tab shows that.
     */
    private String readRawFile(int resId) {
        StringBuffer buff = new StringBuffer("");
        try {
            InputStream is = getResources().openRawResource(resId);
            BufferedReader br = new BufferedReader(new InputStreamReader( is, Charset.forName("UTF-8")));
            String aDataRow = "";
            // readLine drops line terminators, so each line gets its newline back and words at
            // the ends of two lines stay apart.
            while ((aDataRow = br.readLine()) != null) {
                buff.append(aDataRow).append('\n');
            }
            br.close();
        } catch (Throwable wex) {
            wex.printStackTrace();
        }
        return buff.toString();
    }
}
