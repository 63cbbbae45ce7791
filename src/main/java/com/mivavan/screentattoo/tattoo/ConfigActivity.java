/*
 * Settings screen built from the app_preferences XML. onCreate must inflate that XML before
 * looking up entries by key, then registers the activity as click listener for the action entries
 * and as change listener for running mode and notification hiding. Clicks open the app-list
 * pickers, help, market, store, billing or a web page. Picker results are saved through
 * PreferenceHelper and broadcast as ACTION_REFRESH_PKGLIST. Mode changes keep the blacklist and
 * whitelist entries enabled only for the matching mode.
 */
package com.mivavan.screentattoo.tattoo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.TattooConst;
import com.mivavan.screentattoo.common.activity.AppListActivity;
import com.mivavan.screentattoo.common.util.Intents;
import com.mivavan.screentattoo.common.util.Util;

import java.util.ArrayList;

import org.dalritro.ad.R;

public class ConfigActivity extends PreferenceActivity implements TattooConst,
        Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Request codes passed to the app-list pickers so onActivityResult can tell which list a
     * result belongs to.
     */
    private static final int REQUEST_BLACKLIST = 10101;
    private static final int REQUEST_WHITELIST = 20202;

    private Preference mBlacklistPref;
    private Preference mWhitelistPref;
    private Preference mHelpPref;
    private Preference mRatePref;
    private Preference mAppsPref;
    private Preference mAutoStartPref;
    private Preference mUpgradePref;
    private Preference mFacebookPref;

    private static final String UPGRADE = "UPGRADE";
    public static final String AUTO_START = "AUTO_START";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.app_preferences);

        mBlacklistPref = findPreference("BLACK_LIST");
        mWhitelistPref = findPreference("WHITE_LIST");
        mHelpPref = findPreference("HELP");
        mRatePref = findPreference("RATE_APP");
        mAppsPref = findPreference("OTHER_APPS");
        mAutoStartPref = findPreference(AUTO_START);
        mUpgradePref = findPreference(UPGRADE);
        mFacebookPref=findPreference("FACEBOOK");

        // Exactly one of auto-start and upgrade is enabled: premium users can set auto-start, and
        // other users can only reach the upgrade entry.
        if(BillingHelper.isPremium(this)){
            mAutoStartPref.setEnabled(true);
            mUpgradePref.setEnabled(false);
        }else{
            mAutoStartPref.setEnabled(false);
            mUpgradePref.setEnabled(true);
        }

        mBlacklistPref.setOnPreferenceClickListener(this);
        mWhitelistPref.setOnPreferenceClickListener(this);
        mHelpPref.setOnPreferenceClickListener(this);
        mRatePref.setOnPreferenceClickListener(this);
        mAppsPref.setOnPreferenceClickListener(this);
        mUpgradePref.setOnPreferenceClickListener(this);
        mFacebookPref.setOnPreferenceClickListener(this);

        findPreference("VERSION").setSummary(Util.getAppVersionName(getPackageName(), this));

        // The summary shows the saved mode; onPreferenceChange updates it later because a
        // ListPreference summary does not follow its value here.
        Preference pref = findPreference("RUNNING_MODE");
        pref.setSummary(PreferenceHelper.getMode(this).toString(this));
        pref.setOnPreferenceChangeListener(this);

        pref = findPreference("HIDE_NOTIFICATION");
        pref.setOnPreferenceChangeListener(this);

        // Sets the initial enabled state of the two list entries from the saved mode, before any
        // change event arrives.
        refreshRunningModePref(PreferenceHelper.getMode(this));
    }

    /**
     * Defaults to true, so the caution dialog appears until the user picks the not-show-again
     * button.
     */
    private boolean showHideNotificationNote() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("SHOW_HIDE_NOTIFICATION_NOTE", true);
    }

    /**
     * commit writes synchronously, so the flag is stored before the next toggle reads it.
     */
    private void dismissHideNotificationNote() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putBoolean("SHOW_HIDE_NOTIFICATION_NOTE", false).commit();
    }

    /**
     * At most one list entry is enabled; for any mode other than BLACKLIST or WHITELIST both are
     * disabled.
     */
    private void refreshRunningModePref(RUNNING_MODE mode) {
        mBlacklistPref.setEnabled(mode == RUNNING_MODE.BLACKLIST);
        mWhitelistPref.setEnabled(mode == RUNNING_MODE.WHITELIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without data are ignored, which leaves the stored lists
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> pkgs = data.getExtras().getStringArrayList(EXTRA_SELECTED_PKGS);
            switch (requestCode) {
                case REQUEST_BLACKLIST:
                    PreferenceHelper.saveBlackList(this, pkgs);
                    // Reuses the returned intent, which still carries the selected packages, and
                    // adds the mode as an int so receivers know which list changed.
                    sendBroadcast(data.setAction(ACTION_REFRESH_PKGLIST)
                            .putExtra(EXTRA_RUNNING_MODE, RUNNING_MODE.BLACKLIST.toInt()));
                    break;
                case REQUEST_WHITELIST:
                    PreferenceHelper.saveWhiteList(this, pkgs);
                    sendBroadcast(data.setAction(ACTION_REFRESH_PKGLIST)
                            .putExtra(EXTRA_RUNNING_MODE, RUNNING_MODE.WHITELIST.toInt()));
                    break;
            }
        }
    }

    /**
     * Matches by reference against the fields set in onCreate, and returns true for every
     * preference, so each click counts as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == mWhitelistPref) {
            AppListActivity.launchWhiteListAppActivity(this, REQUEST_WHITELIST);
        } else if (preference == mBlacklistPref) {
            AppListActivity.launchBlacklistAppActivity(this, REQUEST_BLACKLIST);
        } else if (preference == mHelpPref) {
            startActivity(new Intent(this, HtmlViewerActivity.class));
        }else if(preference == mRatePref){
            Intents.startMarketAppActivity(this, getPackageName());
        }else if(preference == mAppsPref){
            // The store URL is a format string filled with the package name, the source string and
            // the twitter id.
            Intents.openUrl(this,
                    getString(R.string.mivavan_store_url, getPackageName(), getString(R.string.mivavan_store_source), getString(R.string.twitter_id)));
        }else if(preference == mUpgradePref){
            startActivity(new Intent(this, BillingActivity.class));
        }else if(preference == mFacebookPref){
            openUrl(this, getString(R.string.facebook_url));
        }
        return true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the viewer. Any Throwable, such as
     * having no app that can open the URL, is printed and swallowed, so a failed click does
     * nothing.
     */
    public static void openUrl(Context context, String url){
        try{
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Runs before the new value is stored and always returns true to accept it, so code here must
     * use newValue rather than read the preference.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ("HIDE_NOTIFICATION".equals(preference.getKey())) {
            boolean hideNotification = (Boolean) newValue;
            // The dialog does not block, so the notification is hidden right away whichever button
            // is pressed.
            if (hideNotification && showHideNotificationNote()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.caution);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(R.string.hide_notification_note);
                // OK has no listener and only closes the dialog, so the note appears again next
                // time.
                builder.setPositiveButton(R.string.ok, null);
                builder.setNegativeButton(R.string.not_show_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissHideNotificationNote();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }

            if (hideNotification) {
                TattooHelper.hideNotification(this);
            } else {
                TattooHelper.showNotification(this);
            }
        } else if ("RUNNING_MODE".equals(preference.getKey())) {
            // newValue arrives as the selected string, so fromString turns it back into a mode
            // before the list entries are refreshed.
            preference.setSummary(newValue.toString());
            refreshRunningModePref(RUNNING_MODE.fromString(this, newValue.toString()));
        }
        return true;
    }
}
