/*
 * Eagerly created singleton that forwards each category and action pair unchanged to
 * AnalyticsService.send, with no state of its own.
 */
package org.garvivo.android.mashimarouksticker.util;

import stub.analytics.AnalyticsService;

public class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void sendEvent(String category, String action) {
        AnalyticsService.send(category, action);
    }
}
