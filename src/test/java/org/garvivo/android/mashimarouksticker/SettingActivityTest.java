/*
 * Robolectric tests of the app's launcher screen. Each one starts the activity, taps a row or
 * checkbox, and checks what followed in stored settings, scheduled alarms, posted notifications,
 * started intents and analytics log lines. Persistence is checked by launching a second instance
 * of the screen and reading its widgets.
 */
package org.garvivo.android.mashimarouksticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity, as the app's start does. */
    private Activity launch() throws Exception {
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> type = Class.forName(start.getComponent().getClassName());
        // setup drives the activity through creation to resume, so listeners set in those steps
        // are in place before any tap.
        return Robolectric.buildActivity(type.asSubclass(Activity.class), start).setup().get();
    }

    private boolean eventSent(String action) {
        // Matches the exact line logged for a button event; action info_share must appear as
        // "event category=button action=info_share".
        return ShadowLog.getLogsForTag("AnalyticsService").stream()
                .anyMatch(item -> item.msg.equals("event category=button action=" + action));
    }

    private Intent tapAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns and removes the next intent started through the application, or null when the
        // tap started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOpensWithEveryRowStatusBarColourAndBadge() throws Exception {
        Activity activity = launch();
        int[] rows = {R.id.LayoutShare, R.id.layout_potofu, R.id.layout_website, R.id.layout_twitter,
                R.id.layout_instagram, R.id.layout_youtube, R.id.layout_pixiv, R.id.layout_threads,
                R.id.layout_instagram2, R.id.layout_twitter2, R.id.layout_instagram3, R.id.layout_fanbox,
                R.id.layout_note, R.id.layout_booth, R.id.layout_suzuri, R.id.layout_tshirts,
                R.id.layout_twitter3, R.id.layout_instagram4, R.id.layout_ofuse, R.id.LayoutPrivacyPolicy};
        for (int row : rows) {
            assertTrue(((TextView) activity.findViewById(row)).length() > 0);
        }
        assertEquals(app.getColor(R.color.stamp_statusbar_color), activity.getWindow().getStatusBarColor());
        // The badge is visible because the reviewed flag defaults to false, and the gacha box is
        // unticked because that setting also defaults to false.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ImageReviewAttention).getVisibility());
        assertFalse(((CheckBox) activity.findViewById(R.id.CheckGachaNotification)).isChecked());
    }

    @Test
    public void soundEffectChoiceIsShownOnNewScreen() throws Exception {
        CheckBox box = launch().findViewById(R.id.CheckSe);
        assertTrue(box.isChecked());
        box.performClick();
        // A fresh instance of the screen reads the stored choice, so this proves the click was
        // saved and not only shown.
        assertFalse(((CheckBox) launch().findViewById(R.id.CheckSe)).isChecked());
    }

    @Test
    public void gachaBoxWithPermissionSchedulesNotificationAndUntickCancels() throws Exception {
        // With the permission granted up front, the tick takes the scheduling path instead of
        // asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        CheckBox box = launch().findViewById(R.id.CheckGachaNotification);
        box.performClick();
        assertTrue(SettingsPreferences.getInstance().isGachaNotificationEnabled());
        assertTrue(eventSent("gacha_notification_on"));
        assertTrue(((CheckBox) launch().findViewById(R.id.CheckGachaNotification)).isChecked());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        // Throws if the receiver the alarm targets is not declared in the manifest.
        app.getPackageManager().getReceiverInfo(fired.getComponent(), 0);
        // The receiver is called directly instead of waiting a day for the alarm, and exactly one
        // notification must result.
        new GachaNotifier().onReceive(app, fired);
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());

        // Notifications are switched off before unticking, showing that turning the feature off
        // still cancels the alarm and clears the flag.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        box.performClick();
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(SettingsPreferences.getInstance().isGachaNotificationEnabled());
        assertTrue(eventSent("gacha_notification_off"));
    }

    @Test
    public void gachaBoxWithoutPermissionRequestsItAndStoresNothing() throws Exception {
        Activity activity = launch();
        CheckBox box = activity.findViewById(R.id.CheckGachaNotification);
        // No permission is granted here. With notifications on, the screen asks using request code
        // 2, and with them off it uses code 1.
        box.performClick();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        box.performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(box.isChecked());
        // Uses contains rather than a false read because the setting must not have been written at
        // all, not even as false.
        assertFalse(app.getSharedPreferences("settings", 0).contains("gacha_notification"));
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void reviewRowOpensStoreAndHidesBadgeForGood() throws Exception {
        Intent market = tapAndGetStarted(launch(), R.id.LayoutReview);
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(eventSent("info_review"));
        // The badge stays hidden on a new screen, so the reviewed flag was stored.
        assertEquals(View.GONE, launch().findViewById(R.id.ImageReviewAttention).getVisibility());
    }

    @Test
    public void shareRowSendsAppNameAndLink() throws Exception {
        Intent share = tapAndGetStarted(launch(), R.id.LayoutShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text is the app name, a space, then the store link tagged with
        // referrer=share.
        assertEquals(app.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id="
                + app.getPackageName() + "&referrer=share", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(eventSent("info_share"));
    }

    @Test
    public void linkAndPrivacyRowsOpenTheirAddresses() throws Exception {
        Activity activity = launch();
        Intent link = tapAndGetStarted(activity, R.id.layout_note);
        assertEquals("https://note.com/sampleartist", link.getDataString());
        // Masking checks that NEW_TASK is set while allowing other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent policy = tapAndGetStarted(activity, R.id.LayoutPrivacyPolicy);
        assertEquals("https://company.example/privacy/policy.html", policy.getDataString());
    }

    @Test
    public void rowsWithoutAnAppToTakeThemOnlyLogAndStillCountTheShare() throws Exception {
        // Makes starting an activity throw ActivityNotFoundException whenever nothing resolves the
        // intent, so every row below finds no app.
        shadowOf(app).checkActivities(true);
        Activity activity = launch();
        for (int row : new int[]{R.id.LayoutReview, R.id.LayoutShare, R.id.LayoutPrivacyPolicy}) {
            // Null means nothing was started, and reaching the next row means no exception escaped
            // the tap.
            assertNull(tapAndGetStarted(activity, row));
        }
        // The share event is logged even though the share itself could not start.
        assertTrue(eventSent("info_share"));
    }
}
