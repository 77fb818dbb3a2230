/*
 * Robolectric tests of the player screen, sdsongMaintwoActivity. Each test starts StubServer at
 * the prelink address and opens the player with link and name extras, as a tapped row does. It
 * then checks playback, saving through DownloadManager, sharing, and the back button. AsyncTask
 * bodies run inline on the calling thread, so the page fetch finishes during setup. The helper
 * save taps the save button and returns the single queued download, whose destination the share
 * test reuses as the saved file.
 */
package com.ralvavex.sadvideosongsstatus.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class sdsongMaintwoActivityTest {
    /**
     * The address the player is expected to take from the v1 page; both the video path and the
     * download URI are compared with it.
     */
    static final String STREAM = "http://localhost:8765/media/v1-360.mp4";
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        StubServer.start(app.getString(R.string.prelink));
        // Runs every AsyncTask body at once on the caller rather than on a worker thread, so setup
        // returns with the page already read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Android 14's rule for receivers, which saving meets when the app targets SDK 34 or higher.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
    }

    @After
    public void clear() {
        // Cleared so the receiver check set in serve does not reach later test classes in the same
        // JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
        // answers is static, so an override left here would change what every later test is
        // served.
        StubServer.answers.clear();
    }

    /** Opens the player as a tap on a list row does. */
    private sdsongMaintwoActivity play(String link) {
        Intent intent = new Intent(app, sdsongMaintwoActivity.class).putExtra("link", link).putExtra("name", "Rain");
        return Robolectric.buildActivity(sdsongMaintwoActivity.class, intent).setup().get();
    }

    /**
     * Fails unless exactly one download was queued, then returns that request so its URI, type and
     * destination can be checked.
     */
    private DownloadManager.Request save(sdsongMaintwoActivity player) {
        player.findViewById(R.id.imgsave).performClick();
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        return downloads.getRequest(0);
    }

    @Test
    public void playsItag18StreamOrFinishesWhenUnavailable() {
        sdsongMaintwoActivity player = play("v1");
        assertEquals("Rain", ((TextView) player.findViewById(R.id.textView3)).getText().toString());
        // setup is expected to have created this folder; the test checks only that it exists.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SadVideoSongsStatus").isDirectory());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(STREAM, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        assertTrue(play("missing").isFinishing());
        assertEquals("Video not available", ShadowToast.getTextOfLatestToast());

        // Same shape as the page the extractor reads, but without an itag 18 entry.
        StubServer.answers.put("/watch/v3", "{\"formats\":[{\"itag\":22,\"url\":\"" + STREAM + "\"}]}");
        assertTrue(play("v3").isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveQueuesDownloadAndShowsShare() {
        sdsongMaintwoActivity player = play("v1");
        // Share stays hidden until a download has been queued.
        assertEquals(View.GONE, player.findViewById(R.id.imgmore).getVisibility());
        ShadowDownloadManager.ShadowRequest request = shadowOf(save(player));
        assertEquals(Uri.parse(STREAM), request.getUri());
        assertEquals("video/*", request.getMimeType());
        assertEquals("Downloading via Sad Video Songs Status", request.getDescription());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        File saved = new File(request.getDestination().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        // The file name is eight digits, an underscore and six digits, then .mp4.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.mp4"));
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgmore).getVisibility());
    }

    @Test
    public void shareOffersSavedFile() {
        sdsongMaintwoActivity player = play("v1");
        // The queued request's destination is the file the share intent must carry.
        Uri saved = shadowOf(save(player)).getDestination();
        player.findViewById(R.id.imgmore).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share To", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Joining action and type lets one assertion check both.
        assertEquals(Intent.ACTION_SEND + " video/*", send.getAction() + " " + send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backLeavesPlayer() {
        sdsongMaintwoActivity player = play("v1");
        player.findViewById(R.id.imgback).performClick();
        assertTrue(player.isFinishing());
    }
}
