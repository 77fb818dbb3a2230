/*
 * Robolectric tests of the splash screen. The splash fetches the ad config from the ids address on
 * StubServer, stores four ids in sdsongmyapplication, and opens either the list or the update
 * screen. Every launch is expected to finish the splash, and next names the activity it started.
 */
package com.ralvavex.sadvideosongsstatus.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.ralvavex.sadvideosongsstatus.R;
import com.ralvavex.sadvideosongsstatus.StubServer;
import com.ralvavex.sadvideosongsstatus.Utils.sdsongmyapplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class sdsongSplashActivityTest {
    /**
     * The cast holds only while the manifest names sdsongmyapplication as the application class;
     * otherwise it throws ClassCastException.
     */
    sdsongmyapplication app = (sdsongmyapplication) RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        StubServer.start(app.getString(R.string.ids));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void clear() {
        StubServer.answers.clear();
    }

    private Activity launch() {
        return Robolectric.buildActivity(sdsongSplashActivity.class).setup().get();
    }

    private String next() {
        // Throws NullPointerException when nothing was started, so the cases that expect no start
        // call getNextStartedActivity directly.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void configOpensListOrUpdateAndStoresIds() {
        // The default config served from stubs/data is expected to carry these four ids and no
        // update flag.
        assertTrue(launch().isFinishing());
        assertEquals(sdsongMainActivity.class.getName(), next());
        assertEquals("banner-unit interstitial-unit native-unit app-id",
                app.banner_id + " " + app.interstitial_id + " " + app.native_id + " " + app.app_id);

        // A first entry of five parts joined by ****, starting with yes, is expected to send the
        // splash to the update screen instead of the list.
        StubServer.answers.put("/ids.json", "{\"data\":[\"yes****b****i****n****a\"]}");
        assertTrue(launch().isFinishing());
        assertEquals(sdsongUpdateActivity.class.getName(), next());
    }

    @Test
    public void badConfigOrNoNetworkFinishes() {
        // An unreadable config, and then no active network, each make the splash finish without
        // starting anything.
        StubServer.answers.put("/ids.json", "not json");
        assertTrue(launch().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(launch().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
