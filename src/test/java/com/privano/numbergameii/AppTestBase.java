/*
 * Shared Robolectric helpers for the app's screen tests. Each test starts the menu through a full
 * lifecycle, follows the intent each screen starts into the next screen, and drives widgets by
 * clicking and typing. After every step the helpers drain the main looper, so posted work has run
 * before assertions. Media gets fixed info before each test, preferences come from the store the
 * app writes, and background update work is awaited through the menu's update manager executor.
 */
package com.privano.numbergameii;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.util.ReflectionHelpers.getField;

/** The host's part: media described to Robolectric, screens started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void describeMedia() {
        // Robolectric's media player shadow needs media info for each data source it is given;
        // this provider answers every one with a 1000 ms duration and zero preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static SharedPreferences prefs() {
        // Uses the same private store name the screens use, so values written here are seen by
        // them and the reverse.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    static void idle() {
        // Runs only what is already due on the paused main looper; future countdown ticks stay
        // queued until the clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static menu startMenu() {
        // setup() drives create, start, postCreate, resume and visible, so the menu's start-up
        // work has been posted before idle runs it.
        menu m = Robolectric.buildActivity(menu.class).setup().get();
        idle();
        return m;
    }

    /** Starts the screen that {@code from} last asked for, checking that it is {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        // Consumes the oldest started intent; with none left this is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the captured intent hands its extras to the new screen, as the system
        // would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener at once; the idle afterwards flushes anything it posted.
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void guess(Activity activity, Object number) {
        ((TextView) activity.findViewById(R.id.purposenumber)).setText(String.valueOf(number));
        // Any object becomes text, so tests can pass numbers or an empty string for the
        // empty-input case.
        click(activity, R.id.purposebutton);
    }

    static String dialogMessage() {
        // The last dialog shown; with none shown this is null and the lookup throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the update manager's background work queued so far, then runs what it posted. */
    static void drainUpdates(menu m) throws Exception {
        // Reflection reads the menu's private updateManager field and then its executor, so
        // renaming either field breaks these tests at run time.
        ExecutorService executor = getField(getField(m, "updateManager"), "executor");
        // The empty task waits its turn in the executor's queue; the 30-second bound turns a hung
        // network call into a TimeoutException instead of a stalled test.
        executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        // Results the background work posted to the main thread, such as dialogs, appear only once
        // the looper runs them.
        idle();
    }
}
