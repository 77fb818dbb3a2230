/*
 * Walks the app the way a user would and prints each screen it reaches. It starts at the launcher
 * intent, lets each screen's background work run, prints the visible text of the screen and of any
 * showing dialog, and then follows the next started intent. Unlike the other tests it asserts
 * nothing and leaves AsyncTask on real threads, which is why it waits with sleeps.
 */
package com.ralvavex.sadvideosongsstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: launches the app from the manifest's launcher activity under Robolectric, with the
 * stand-in server running, follows each screen that it opens and prints what each shows.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start does nothing when a server is already running, so this one instance answers every
        // later screen.
        StubServer.start(app.getString(R.string.ids));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ends when no further started intent is queued.
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // The screen's network work runs on background threads: give it time, as a user does.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                // Each round sleeps 100 ms of real time for worker threads, then runs 100 ms of
                // main-looper tasks; 30 rounds cover about 3 s of posted results and delays.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("== " + activity.getClass().getSimpleName()
                    + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                print(dialog.getWindow().getDecorView(), "    ");
            }
            // Next queued intent, or null to stop the walk.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * Walks the views depth-first. A hidden view is skipped along with all its children; a
     * TextView with text prints that text, and any other view prints its content description if it
     * has one. Every line uses the same indent, so nesting is not shown.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
