package com.vt.abbfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.vt.abbfinder.data.DataBaseManager;
import com.vt.abbfinder.ui.HomeActivity;
import com.vt.abbfinder.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up and user actions for the app's tests, on Robolectric's real SQLite. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetApp() throws Exception {
        // The app keeps one database helper and its shared state in statics, which outlive a test.
        Field instance = DataBaseManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppApplication.mThemeId = 0;
        AppApplication.setTempShortListedName(new ArrayList<String>());
        // Background work of AsyncTasks runs at once, so a test reads its result without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopSplashTimers() {
        // The timer thread of a splash that never finishes runs on, and ends when interrupted.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(SplashActivity.class.getName())) {
                thread.interrupt();
            }
        }
    }

    static DataBaseManager db() {
        return DataBaseManager.getDbInstance(RuntimeEnvironment.getApplication());
    }

    /** Imports the bundled sheet the way a first launch does. */
    static void importSheets() {
        Robolectric.buildActivity(SplashActivity.class).create();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Starts the activity that the given one asked for, as Android would. */
    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return next;
    }

    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Swipes a row left through the list's own ItemTouchHelper callback. */
    static void swipeLeft(RecyclerView list, int position) throws Exception {
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        list.scrollToPosition(position);
        idle();
        ((ItemTouchHelper.Callback) callback.get(helper))
                .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        idle();
    }

    static String rowText(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }
}
