/*
 * Starts the app the way a launcher would and records what the first two screens show. launch
 * resolves the MAIN/LAUNCHER activity through the package manager. For each screen it idles the
 * main looper until that activity starts another one or 15 seconds pass. show then prints the
 * window's text and writes a PNG of it, and the loop stops early when a screen starts nothing.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Run by StartApp (not a test): launches the manifest's MAIN/LAUNCHER activity, follows it to the
 * screen it opens, prints what each shows and saves target/screen-1.png, screen-2.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ApplicationProvider.getApplicationContext().getPackageName());
        // get(0) takes the first match and throws if the package declares no launcher activity.
        ResolveInfo launcher = ApplicationProvider.getApplicationContext().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();
        for (int screen = 1; screen <= 2 && activity != null; screen++) {
            Intent next = null;
            // A screen such as a splash may start the next activity only after a delay, so the
            // loop polls every 10 ms until a 15-second deadline.
            long deadline = System.currentTimeMillis() + 15000;
            while (next == null && System.currentTimeMillis() < deadline) {
                shadowOf(getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(10);
            }
            // The current screen is captured even when nothing followed it; a null next then ends
            // the loop through activity.
            show(activity, screen);
            // The next activity is built from the recorded intent, so its extras reach it as if
            // the system had started it.
            activity = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(AppHarness.textOf(root));
        // NATIVE graphics mode makes draw render real pixels. With the 360x640dp xhdpi qualifiers
        // (2 px per dp), a full-screen decor view gives a 720x1280 image.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File file = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
