/*
 * Stores three theme colours as hex strings in SharedPreferences through the application instance
 * and applies them as view backgrounds. The save methods store the string as given. The load and
 * set methods prefix '#' before Color.parseColor, so a stored value needs six or eight hex digits
 * without the hash, e.g. "1E88E5" becomes "#1E88E5". A missing or empty value leaves views
 * untouched and makes loadPrimaryColor return null.
 */
package com.daldetec.v2.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.daldetec.v2.App;
import com.daldetec.v2.helper.SharedPrefsHelper;

public class ThemeColorUtils {

    private static String KEY_PRIMARY_COLOR = "KEY_PRIMARY_COLOR";
    private static String KEY_SECONDARY_COLOR = "KEY_SECONDARY_COLOR";
    private static String KEY_ACCENT_COLOR = "KEY_ACCENT_COLOR";

    public static void savePrimaryColor(String primaryColor) {
        SharedPrefsHelper.putString(App.getInstance(), KEY_PRIMARY_COLOR, primaryColor);
    }

    public static Integer loadPrimaryColor() {
        String colorString = SharedPrefsHelper.getString(App.getInstance(), KEY_PRIMARY_COLOR);
        // The boxed return lets null mean that no colour was saved. A malformed stored string
        // makes Color.parseColor throw IllegalArgumentException.
        return TextUtils.isEmpty(colorString) ? null : Color.parseColor("#"+colorString);
    }

    public static void setPrimaryColor(View... views) {
        setColor(SharedPrefsHelper.getString(App.getInstance(), KEY_PRIMARY_COLOR), views);
    }


    public static void saveSecondaryColor(String secondaryColor) {
        SharedPrefsHelper.putString(App.getInstance(), KEY_SECONDARY_COLOR, secondaryColor);
    }

    public static void setSecondaryColor(View... views) {
        setColor(SharedPrefsHelper.getString(App.getInstance(), KEY_SECONDARY_COLOR), views);
    }


    public static void saveAccentColor(String accentColor) {
        SharedPrefsHelper.putString(App.getInstance(), KEY_ACCENT_COLOR, accentColor);
    }

    public static void setAccentColor(View... views) {
        setColor(SharedPrefsHelper.getString(App.getInstance(), KEY_ACCENT_COLOR), views);
    }

    
    /**
     * Parses the colour once and then paints every given view; with no views, nothing happens.
     */
    private static void setColor(String colorString, View... views) {
        if(!TextUtils.isEmpty(colorString)) {
            int color  = Color.parseColor("#"+colorString);
            for(View v: views) {
                v.setBackgroundColor(color);
            }
        }
    }
}
