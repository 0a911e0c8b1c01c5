/*
 * Follows the app from its launcher activity through each screen it opens by itself. Every
 * activity is built from the intent the previous one started, run through setup, given a second of
 * looper time and saved as a picture by draw. The loop ends when no new activity is started within
 * about ten seconds. The last screen reached must hold the DrawerLayout with id drawer.
 */
package com.vt.abbfinder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: the manifest's launcher activity, its main looper run on until
 * the next screen opens. Each screen reached is printed and drawn to target/screens/NAME.png;
 * the home screen is drawn again with its sidebar open. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            // setup runs create, start and resume and makes the window visible, so the decor view
            // has a size by the time draw reads it.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            String name = activity.getClass().getSimpleName();
            System.out.println("Screen: " + name);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            draw(activity, name);
            intent = null;
            // Real sleeps are needed because a screen may wait on its own thread. Each pass runs
            // what that thread posted and checks for a started activity, for up to 100 passes of
            // 100 ms.
            for (int i = 0; i < 100 && intent == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        ((android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(android.view.Gravity.START);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Sidebar of " + activity.getClass().getSimpleName() + " open");
        draw(activity, activity.getClass().getSimpleName() + "-sidebar");
    }

    private static void draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A zero width or height would make createBitmap throw, so this needs a window that has
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
