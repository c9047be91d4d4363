/*
 * Answers the two separate questions the notification feature needs: whether the user has
 * notifications switched on for the app, and whether the runtime POST_NOTIFICATIONS permission is
 * held. It also offers a way to ask for that permission.
 */
package org.garvivo.android.mashimarouksticker;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {
    public static boolean isNotificationAllowed(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    /** Whether POST_NOTIFICATIONS is granted; below API 33 the platform has no such permission. */
    public static boolean isPermissionGranted(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult with this requestCode.
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
    }
}
