package org.garvivo.android.mashimarouksticker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActivityHelper {
    /** The store page of the package, or the same page on the web where no store app takes it. */
    public static void openMarket(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /** Callers pass the application context, hence the new task. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarColor(Activity activity, int colorResId) {
        activity.getWindow().setStatusBarColor(activity.getColor(colorResId));
    }
}
