/*
 * Stores and reads the app's settings in the default SharedPreferences: the saved tattoo State,
 * the enabled flag, running and start modes, white and black package lists, screen saver time and
 * two boolean flags. Every write goes through commit, so it has finished before the method
 * returns. saveState and getSavedState must agree on the STATE_ keys, and getSavedState returns
 * null until saveState has run once. Package lists are stored as a count key plus one indexed key
 * per entry, written by saveList and read back by getList.
 */
package com.mivavan.screentattoo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.mivavan.screentattoo.common.util.Util;

import java.util.ArrayList;

public class PreferenceHelper implements TattooConst {

    public static void saveState(Context context, State state) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The STATE_SAVED flag is what getSavedState checks to tell a stored state from no state
        // at all.
        editor.putBoolean("STATE_SAVED", true);
        editor.putInt("STATE_TATTOO_TYPE", state.type.toInt());
        editor.putInt("STATE_TRANSPARENCY", state.transparency);
        editor.putInt("STATE_OVERLAY_COLOR", state.overlayColor);
        editor.putInt("STATE_OVERLAY_MODE", state.overlayMode);

        // The image URI and rectangles are written only for image tattoos; for other types any
        // earlier image keys stay as they were but are not read back.
        if (state.type == TATTOO_TYPE.IMAGE) {
            editor.putString("STATE_IMAGE_URI", state.imageUri);
            // Rectangles are rounded with Util.round and stored as Rect's flattened string, so
            // Rect.unflattenFromString can parse them back.
            editor.putString("STATE_IMAGE_RECT_PORT", Util.round(state.rectPort)
                    .flattenToString());
            editor.putString("STATE_IMAGE_RECT_LAND", Util.round(state.rectLand)
                    .flattenToString());
        }
        editor.commit();
    }

    public static State getSavedState(Context context) {
        State state = null;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (pref.getBoolean("STATE_SAVED", false)) {
            state = new State();
            // A missing type falls back to IMAGE, and missing numeric fields fall back to -1.
            state.type = TATTOO_TYPE.fromInt(pref.getInt("STATE_TATTOO_TYPE",
                    TATTOO_TYPE.IMAGE.toInt()));
            state.transparency = pref.getInt("STATE_TRANSPARENCY", -1);
            state.overlayColor = pref.getInt("STATE_OVERLAY_COLOR", -1);
            state.overlayMode = pref.getInt("STATE_OVERLAY_MODE", -1);

            if (state.type == TATTOO_TYPE.IMAGE) {
                state.imageUri = pref.getString("STATE_IMAGE_URI", null);
                state.rectPort = Util.convert(Rect.unflattenFromString(pref.getString(
                        "STATE_IMAGE_RECT_PORT", null)));
                state.rectLand = Util.convert(Rect.unflattenFromString(pref.getString(
                        "STATE_IMAGE_RECT_LAND", null)));
            }
        }
        return state;
    }

    public static void saveRunningState(Context context, boolean isEnable) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("ENABLE", isEnable);
        editor.commit();
    }

    public static boolean getRunningState(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("ENABLE", false);
    }

    public static RUNNING_MODE getMode(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value is compared with the localized blacklist and whitelist strings; a
        // missing key reads as the empty string and, like any other unmatched text, gives NORMAL.
        String mode = pref.getString("RUNNING_MODE", "");
        String BLACKLIST = context.getString(R.string.blacklist);
        String WHITELIST = context.getString(R.string.whitelist);
        return BLACKLIST.equals(mode) ? RUNNING_MODE.BLACKLIST : WHITELIST.equals(mode)
                ? RUNNING_MODE.WHITELIST : RUNNING_MODE.NORMAL;
    }

    public static START_MODE getStartingMode(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String mode = pref.getString("START_MODE", "");
        String SHAKE = context.getString(R.string.shake_phone);
        String SCREEN_SAVER = context.getString(R.string.screen_saver);
        // A match also calls unStart on the returned constant, so each call has that side effect;
        // NORMAL is returned without it.
        if (SHAKE.equals(mode)) {
            START_MODE.SHAKING.unStart();
            return START_MODE.SHAKING;
        } else if (SCREEN_SAVER.equals(mode)) {
            START_MODE.SCREEN_SAVER.unStart();
            return START_MODE.SCREEN_SAVER;
        }
        return START_MODE.NORMAL;
    }

    public static void saveWhiteList(Context context, ArrayList<String> pkgs) {
        saveList(context, pkgs, "WHITE_LIST_PKGS_COUNT", "WHITE_LIST_PKGS_");
    }

    public static void saveBlackList(Context context, ArrayList<String> pkgs) {
        saveList(context, pkgs, "BLACK_LIST_PKGS_COUNT", "BLACK_LIST_PKGS_");
    }

    public static ArrayList<String> getWhiteList(Context context) {
        return getList(context, "WHITE_LIST_PKGS_COUNT", "WHITE_LIST_PKGS_");
    }

    public static ArrayList<String> getBlackList(Context context) {
        return getList(context, "BLACK_LIST_PKGS_COUNT", "BLACK_LIST_PKGS_");
    }

    /**
     * Writes the size under countKey and each entry under itemKey plus its index, e.g. [a, b] with
     * the white list keys gives WHITE_LIST_PKGS_COUNT 2, WHITE_LIST_PKGS_0 a and WHITE_LIST_PKGS_1
     * b. A shorter list leaves older higher-index keys in place, but getList never reads past the
     * count.
     */
    public static void saveList(Context context, ArrayList<String> pkgs, String countKey,
            String itemKey) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = pref.edit();
        editor.putInt(countKey, pkgs.size());

        for (int i = 0; i < pkgs.size(); i++) {
            editor.putString(itemKey + i, pkgs.get(i));
        }

        editor.commit();
    }

    private static ArrayList<String> getList(Context context, String countKey, String itemKey) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<String> list = new ArrayList<String>();
        String pkg;
        // A missing count reads as 0, which gives an empty list rather than null.
        int count = pref.getInt(countKey, 0);

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                pkg = pref.getString(itemKey + i, "");
                // Missing or empty entries are skipped, so the result can be shorter than the
                // stored count.
                if (!TextUtils.isEmpty(pkg)) {
                    list.add(pkg);
                }
            }
        }
        return list;
    }

    public static int getScreenSaverShowTime(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 15 when no value was saved.
        return pref.getInt("SCREEN_SAVER", 15);
    }

    public static void saveScreenSaverShowTime(Context context, int second) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putInt("SCREEN_SAVER", second).commit();
    }

    public static boolean isShakeToStart(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // This flag and the HIDE_NOTIFICATION flag below both default to false when never set.
        return pref.getBoolean("SHAKE_TO_START", false);
    }

    public static boolean hideNotification(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("HIDE_NOTIFICATION", false);
    }
}
