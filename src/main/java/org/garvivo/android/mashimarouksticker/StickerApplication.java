/*
 * Initialises SettingsPreferences at process start, before any activity can call its getInstance.
 */
package org.garvivo.android.mashimarouksticker;

import android.app.Application;

public class StickerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SettingsPreferences.init(this);
    }
}
