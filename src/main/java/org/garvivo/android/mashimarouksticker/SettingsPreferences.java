/*
 * Process-wide holder of the app's three boolean settings, backed by the private "settings"
 * preferences file. getInstance returns null until init has run, and init replaces the instance on
 * every call.
 */
package org.garvivo.android.mashimarouksticker;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {
    private static SettingsPreferences instance;
    private final SharedPreferences preferences;

    private SettingsPreferences(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Called by StickerApplication when the app starts. */
    static void init(Context context) {
        instance = new SettingsPreferences(context);
    }

    public static SettingsPreferences getInstance() {
        return instance;
    }

    public boolean isGachaNotificationEnabled() {
        // Defaults when a key was never written: gacha notification off, sound effect on, reviewed
        // off.
        return preferences.getBoolean("gacha_notification", false);
    }

    public void setGachaNotificationEnabled(boolean enabled) {
        // apply updates the in-memory value at once and writes the file in the background, so a
        // following getter already sees the new value.
        preferences.edit().putBoolean("gacha_notification", enabled).apply();
    }

    public boolean isSoundEffectEnabled() {
        return preferences.getBoolean("sound_effect", true);
    }

    public void setSoundEffectEnabled(boolean enabled) {
        preferences.edit().putBoolean("sound_effect", enabled).apply();
    }

    public boolean isReviewed() {
        return preferences.getBoolean("reviewed", false);
    }

    public void setReviewed(boolean reviewed) {
        preferences.edit().putBoolean("reviewed", reviewed).apply();
    }
}
