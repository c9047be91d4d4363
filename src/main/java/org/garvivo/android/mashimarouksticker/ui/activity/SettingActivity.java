/*
 * Builds a settings screen whose checkboxes and tappable rows read and write flags in the
 * SettingsPreferences singleton and launch other apps. All wiring happens in setupViews, called
 * from onCreate. It inflates the layout, seeds each checkbox from stored state and only then
 * attaches that box's listener. The notification checkbox allows its "on" state only after two
 * PermissionHelper checks pass; once accepted it stores the flag, schedules or cancels
 * GachaNotifier and sends an analytics event. The other rows open the app's market page, a share
 * sheet, fixed external web pages or a privacy policy page.
 */
package org.garvivo.android.mashimarouksticker.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import org.garvivo.android.mashimarouksticker.R;
import org.garvivo.android.mashimarouksticker.GachaNotifier;
import org.garvivo.android.mashimarouksticker.PermissionHelper;
import org.garvivo.android.mashimarouksticker.SettingsPreferences;
import org.garvivo.android.mashimarouksticker.util.AnalyticsTracker;
import org.garvivo.android.mashimarouksticker.util.ActivityHelper;

public class SettingActivity extends Activity {
    /**
     * Inflates the layout first because every later lookup depends on it. Each initial setChecked
     * call comes before its listener is attached, so seeding the boxes never writes preferences,
     * schedules notifications or sends events.
     */
    private void setupViews() {
        setContentView(R.layout.activity_setting);
        CheckBox checkBox = findViewById(R.id.CheckGachaNotification);
        // The stored preference is shown only when both permission checks pass. Otherwise the box
        // starts unchecked, but the stored flag is left as it is because no listener exists yet.
        if (PermissionHelper.isPermissionGranted(this) && PermissionHelper.isNotificationAllowed(getApplicationContext())) {
            checkBox.setChecked(SettingsPreferences.getInstance().isGachaNotificationEnabled());
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning on without the required permissions, ask for them and keep the box unchecked
                if (isChecked && !PermissionHelper.isNotificationAllowed(getApplicationContext())) {
                    // The two permission requests carry different request codes, 1 here and 2
                    // below, so the two failing checks can be told apart.
                    PermissionHelper.requestPermission(SettingActivity.this, 1);
                    // The box was just checked, so resetting it fires this listener again with
                    // isChecked false. That call skips both guards and runs the off branch: the
                    // stored flag becomes false, GachaNotifier.cancel runs and a
                    // "gacha_notification_off" event is sent.
                    checkBox.setChecked(false);
                    return;
                }
                // This check runs only after the first one passes. If both checks fail, only
                // request code 1 is issued.
                if (isChecked && !PermissionHelper.isPermissionGranted(SettingActivity.this)) {
                    PermissionHelper.requestPermission(SettingActivity.this, 2);
                    // As above, this reset re-enters the listener with false and ends in the off
                    // branch.
                    checkBox.setChecked(false);
                    return;
                }
                // Reached when turning off, or when turning on with both checks passing. The flag
                // is stored before notifications are scheduled or cancelled.
                SettingsPreferences.getInstance().setGachaNotificationEnabled(isChecked);
                if (isChecked) {
                    GachaNotifier.schedule(getApplicationContext());
                    AnalyticsTracker.getInstance().sendEvent("button", "gacha_notification_on");
                } else {
                    GachaNotifier.cancel(getApplicationContext());
                    AnalyticsTracker.getInstance().sendEvent("button", "gacha_notification_off");
                }
            }
        });

        CheckBox sound_checkbox = findViewById(R.id.CheckSe);
        // The sound flag is seeded and then written back on each change, with no permission check
        // and no analytics event.
        sound_checkbox.setChecked(SettingsPreferences.getInstance().isSoundEffectEnabled());
        sound_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SettingsPreferences.getInstance().setSoundEffectEnabled(isChecked);
            }
        });

        // The attention image is made visible only while the flag is false. Otherwise it keeps
        // whatever visibility the layout gives it.
        if (!SettingsPreferences.getInstance().isReviewed()) {
            findViewById(R.id.ImageReviewAttention).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.LayoutReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market opens on every tap, using the app's own package name.
                ActivityHelper.openMarket(SettingActivity.this, getApplicationContext().getPackageName());
                ImageView imageView = findViewById(R.id.ImageReviewAttention);
                // The image's visibility serves as the "not yet done" marker. Only a tap while it
                // shows hides it and sets the flag; later taps just open the market and log the
                // event.
                if (imageView.getVisibility() == View.VISIBLE) {
                    imageView.setVisibility(View.GONE);
                    SettingsPreferences.getInstance().setReviewed(true);
                }
                AnalyticsTracker.getInstance().sendEvent("button", "info_review");
            }
        });
        findViewById(R.id.LayoutShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text with the app name as the subject and as a prefix to a store
                // link. The link is built from this package name and carries a share referrer
                // parameter.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=share");

                // Sent without a chooser. If no app handles ACTION_SEND, the exception is printed
                // and the analytics event below is still sent.
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.getInstance().sendEvent("button", "info_share");
            }
        });

        // Each row from here on opens one fixed URL through ActivityHelper.openUrl with the
        // application context. Unlike the market and share rows, none of them sends an analytics
        // event.
        findViewById(R.id.layout_potofu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://potofu.me/sampleartist");
            }
        });

        findViewById(R.id.layout_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://www.sampleartist.example/");
            }
        });

        findViewById(R.id.layout_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://twitter.com/sampleartist");
            }
        });

        findViewById(R.id.layout_instagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://www.instagram.com/sampleartist/");
            }
        });

        findViewById(R.id.layout_youtube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://www.youtube.com/channel/YOUR_CHANNEL_ID");
            }
        });

        findViewById(R.id.layout_pixiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://www.pixiv.net/users/1000000");
            }
        });

        findViewById(R.id.layout_threads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://www.threads.net/@sampleartist");
            }
        });

        // The numbered ids are separate rows pointing at other accounts. Each id must exist in the
        // inflated layout, since a null from findViewById would throw here.
        findViewById(R.id.layout_instagram2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://www.instagram.com/otherartist/");
            }
        });
        findViewById(R.id.layout_twitter2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://twitter.com/otherartist");
            }
        });

        findViewById(R.id.layout_instagram3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://www.instagram.com/sampleartist_trip/");
            }
        });

        findViewById(R.id.layout_fanbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://sampleartist.fanbox.cc/");
            }
        });

        findViewById(R.id.layout_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://note.com/sampleartist");
            }
        });

        findViewById(R.id.layout_booth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://sampleartist.booth.pm/");
            }
        });

        findViewById(R.id.layout_suzuri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://suzuri.jp/sampleartist");
            }
        });

        findViewById(R.id.layout_tshirts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://www.ttrinity.jp/shop/sampleartist/");
            }
        });

        findViewById(R.id.layout_twitter3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://twitter.com/samplecharacter");
            }
        });

        findViewById(R.id.layout_instagram4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://www.instagram.com/sampleartist_gohan/");
            }
        });

        findViewById(R.id.layout_ofuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openUrl(getApplicationContext(), "https://ofuse.me/sampleartist");
            }
        });

        // Unlike the link rows above, this starts an ACTION_VIEW intent directly from the activity
        // and catches ActivityNotFoundException. The exception is printed, so a device with
        // nothing to open the page doesn't crash on tap.
        findViewById(R.id.LayoutPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/privacy/policy.html")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //レイアウト設定
        setupViews();

        super.onCreate(savedInstanceState);

        // Applies the status bar colour resource through ActivityHelper once the screen has been
        // built.
        ActivityHelper.setStatusBarColor(this, R.color.stamp_statusbar_color);
    }

    @Override
    protected void onStart() {
        // onStart adds nothing beyond the superclass call.
        super.onStart();
    }

}
