/*
 * Renders the launcher screen with native graphics and saves it as an image, with no assertions.
 * The configured 320 by 1150 dp screen sets the bitmap's size.
 */
package org.garvivo.android.mashimarouksticker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the manifest's launcher activity and writes the whole screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h1150dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> type = Class.forName(start.getComponent().getClassName());
        // visible attaches the window so the decor view is measured and laid out. Without it the
        // width and height could be zero, and createBitmap would throw.
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), start).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view paints the whole window hierarchy into the bitmap.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect. The target directory must
            // already exist, or the stream fails to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
