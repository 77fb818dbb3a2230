/*
 * Tests the list screen. The first test serves a three-item feed through StubServer, with ages
 * relative to now, and checks each row's title and age text; it then checks that a tap opens the
 * player with that row's link and title. The second test calls printDifference with fixed dates to
 * check which unit it reports and how it truncates.
 */
package com.ralvavex.sadvideosongsstatus.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvavex.sadvideosongsstatus.Activity.sdsongMainActivity;
import com.ralvavex.sadvideosongsstatus.Activity.sdsongMaintwoActivity;
import com.ralvavex.sadvideosongsstatus.R;
import com.ralvavex.sadvideosongsstatus.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class sdsongRecyclerAdapterTest {
    /**
     * Milliseconds, the unit of Date and currentTimeMillis.
     */
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    Application app = RuntimeEnvironment.getApplication();

    @After
    public void clear() {
        StubServer.answers.clear();
    }

    /**
     * Builds one feed item whose time is now minus age, as UTC with milliseconds and a Z suffix.
     */
    private static String video(String title, String link, long age) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "{\"title\":\"" + title + "\",\"image\":\"http://localhost:8765/thumb.png\",\"link\":\"" + link
                + "\",\"time\":\"" + utc.format(new Date(System.currentTimeMillis() - age)) + "\"}";
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsFeedAndTapOpensPlayer() throws Exception {
        StubServer.start(app.getString(R.string.videos));
        StubServer.answers.put("/videos.json", "{\"data\":[" + video("Rain", "v1", 3 * DAY + HOUR) + ","
                + video("Tears", "v2", 5 * HOUR + MINUTE) + "," + video("Hush", "v3", 0).replaceAll("\\d{4}-.*Z", "yesterday") + "]}");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sdsongMainActivity list = Robolectric.buildActivity(sdsongMainActivity.class).setup().get();
        // Runs what is still queued on the main looper, so the list is filled and laid out before
        // the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.recyclerView);

        assertEquals(3, rows.getChildCount());
        // 3 days and 1 hour shows as 3 Days, so only the largest whole unit is kept.
        assertEquals("Rain 3 Days ago.", text(rows.getChildAt(0), R.id.textView) + " " + text(rows.getChildAt(0), R.id.textView2));
        assertEquals("Tears 5 Hours ago.", text(rows.getChildAt(1), R.id.textView) + " " + text(rows.getChildAt(1), R.id.textView2));
        assertEquals("Hush ", text(rows.getChildAt(2), R.id.textView) + " " + text(rows.getChildAt(2), R.id.textView2));

        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(sdsongMaintwoActivity.class.getName(), player.getComponent().getClassName());
        // The tapped second row passes its link v2 and title Tears.
        assertEquals("v2 Tears", player.getStringExtra("link") + " " + player.getStringExtra("name"));
    }

    @Test
    public void printDifferenceReportsLargestUnit() {
        sdsongRecyclerAdapter adapter = new sdsongRecyclerAdapter(app, new ArrayList<>());
        // 400 days after the epoch, so every start date below stays positive.
        Date end = new Date(400 * DAY);
        assertEquals("1 Months ago.", adapter.printDifference(new Date(end.getTime() - 45 * DAY), end));
        // Each case sits just below the next count: 2 days 23 hours gives 2, 3 hours 59 minutes
        // gives 3, and 59 minutes 59 seconds gives 59, so counts are truncated, not rounded.
        assertEquals("2 Days ago.", adapter.printDifference(new Date(end.getTime() - 2 * DAY - 23 * HOUR), end));
        assertEquals("3 Hours ago.", adapter.printDifference(new Date(end.getTime() - 3 * HOUR - 59 * MINUTE), end));
        assertEquals("59 Minutes ago.", adapter.printDifference(new Date(end.getTime() - 59 * MINUTE - 59_000), end));
        // Less than one minute gives null rather than text.
        assertNull(adapter.printDifference(new Date(end.getTime() - 59_000), end));
    }
}
