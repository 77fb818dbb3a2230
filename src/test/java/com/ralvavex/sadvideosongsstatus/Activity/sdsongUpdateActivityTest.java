/*
 * Robolectric tests of the update screen. The screen loads its notice from StubServer and shows it
 * in a dialog that cannot be cancelled; the dialog's button opens the store. The tests check the
 * market link, the web fallback when no market app resolves, and that no network or an unreadable
 * notice finishes the screen with no dialog.
 */
package com.ralvavex.sadvideosongsstatus.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.ralvavex.sadvideosongsstatus.R;
import com.ralvavex.sadvideosongsstatus.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class sdsongUpdateActivityTest {
    /**
     * The web store address expected once no activity handles the market link.
     */
    static final String WEB = "http://play.google.com/store/apps/details?id=com.ralvavex.sadvideosongsstatus";
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        StubServer.start(app.getString(R.string.ids));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void clear() {
        StubServer.answers.clear();
    }

    /**
     * Returns the dialog's button; if the screen showed no dialog, getLatestDialog is null and
     * this throws.
     */
    private Button showNotice() {
        Robolectric.buildActivity(sdsongUpdateActivity.class).setup();
        return ShadowDialog.getLatestDialog().findViewById(R.id.button);
    }

    @Test
    public void noticeShowsMessageAndOpensStoreApp() {
        Button button = showNotice();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Message and button label are expected to come from the default notice under stubs/data.
        assertEquals("A new version is ready.", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        assertEquals("Update Now", button.getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        button.performClick();
        assertEquals("market://details?id=com.ralvavex.sadvideosongsstatus",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void webStoreWithoutMarketAppAndNoNetworkFinishes() {
        // With this on, startActivity throws for intents that no activity resolves, so the market
        // link fails and only the browser registered below can be started.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        showNotice().performClick();
        assertEquals(WEB, shadowOf(app).getNextStartedActivity().getDataString());

        // Clears the dialog from the first part, so the null check below sees only the second
        // launch.
        ShadowDialog.reset();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(Robolectric.buildActivity(sdsongUpdateActivity.class).setup().get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreadableNoticeFinishes() {
        // Both notices are expected to fail: the first is not JSON, and in the second the first
        // part has no colon.
        for (String notice : new String[]{"not json", "{\"data\":[\"No colon****Update Now****x\"]}"}) {
            StubServer.answers.put("/update.json", notice);
            assertTrue(Robolectric.buildActivity(sdsongUpdateActivity.class).setup().get().isFinishing());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
