/*
 * Stand-in for the analytics service, which can't be had here: it sends nothing anywhere and
 * only writes every event it receives to the log.
 */
package stub.analytics;

import android.util.Log;

public class AnalyticsService {
    private static final String TAG = "AnalyticsService";

    public static void send(String category, String action) {
        Log.i(TAG, "event category=" + category + " action=" + action);
    }
}
