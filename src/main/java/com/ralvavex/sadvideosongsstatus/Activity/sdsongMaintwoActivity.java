/*
 * Plays a chosen video and lets the user save and share it. onCreate reads the link and name
 * extras, builds a local file path and starts extraction of the link, prefixed with a string
 * resource. When extraction succeeds, the stream URL is kept in url and played in the VideoView.
 * Tapping save hands url to DownloadManager, records the target in path and shows an interstitial,
 * which is why the share button only appears after a save. Ads are reloaded on every resume, and
 * the download receiver registered on save is unregistered in onDestroy.
 */
package com.ralvavex.sadvideosongsstatus.Activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.ralvavex.sadvideosongsstatus.R;
import com.ralvavex.sadvideosongsstatus.Utils.sdsongmyapplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class sdsongMaintwoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * imgmore starts out as whatever the layout sets and is made visible by the save branch of
     * onClick.
     */
    ImageView imgback, imgmore, imgsave;
    LinearLayout mainLayout;
    ProgressBar mProgressBar;
    VideoView videoview;
    TextView name, prog;
    AdView mAdView;
    /**
     * link comes from the intent extra and is used twice, appended to the prelink resource for
     * extraction and to the local file name.
     */
    String link;
    /**
     * Null until onExtractionComplete finds a stream; DownloadVideo builds its request from this
     * value.
     */
    String url;
    /**
     * Built in onCreate as the SadVideoSongsStatus folder plus title plus link plus ".mp4", so
     * title "Rain" and link "abc" give "Rainabc.mp4"; with no extras both are null and the name
     * becomes "nullnull.mp4".
     */
    File downloadedFile;

    private String title;
    DownloadTask downloadTask;
    ArrayList<String> fileNames;
    sdsongmyapplication my;
    private InterstitialAd interstitialAdFB;
    private Interstitial interstitial;
    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;
    private OnAdClosed onAdClosed;
    private OnAdClicked onAdClicked;
    /**
     * Holds the id returned by DownloadManager.enqueue for the latest save.
     */
    private long downloadId;
    /**
     * Stays empty until DownloadVideo stores the destination path; onDestroy and shareall both
     * depend on that.
     */
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintwosd);

        // Must run before onResume, which calls interstitial.loadAd on the object created here.
        createAppnextInterstitial();

        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(this);

        imgmore = findViewById(R.id.imgmore);
        imgmore.setOnClickListener(this);

        imgsave = findViewById(R.id.imgsave);
        imgsave.setOnClickListener(this);

        mainLayout = findViewById(R.id.main);

        videoview = findViewById(R.id.videoView);

        name = findViewById(R.id.textView3);

        mProgressBar = findViewById(R.id.progressBar);

        prog = findViewById(R.id.textView4);
        // Keeps the activity as the context from which the task gets the power service for its
        // wake lock.
        downloadTask = new DownloadTask(sdsongMaintwoActivity.this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            link = extras.getString("link");
            title = extras.getString("name");
        }
        // Built after the extras are read because the name concatenates title and link.
        downloadedFile = new File(Environment.getExternalStorageDirectory()
                .getPath() + "/SadVideoSongsStatus/" + title + link + ".mp4");

        my = ((sdsongmyapplication) getApplicationContext());

        File f = new File(Environment.getExternalStorageDirectory()
                .getPath(), "SadVideoSongsStatus");
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // mkdirs creates the folder, and any missing parents, only when it is absent.
        if (!f.exists()) {
            f.mkdirs();
        }

        name.setText(title);
        // Extraction runs asynchronously, so url is still null when onCreate returns.
        getYoutubeDownloadUrl(getResources().getString(R.string.prelink).concat(link));

    }

    /**
     * Each of the four callbacks has an empty body, so ad loading, errors, clicks and closing
     * change nothing in the activity. The placement id comes from a string resource.
     */
    private void createAppnextInterstitial() {
        onAdLoaded = new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {

            }
        };

        onAdError = new OnAdError() {
            @Override
            public void adError(String s) {

            }
        };

        onAdClosed = new OnAdClosed() {
            @Override
            public void onAdClosed() {

            }
        };

        onAdClicked = new OnAdClicked() {
            @Override
            public void adClicked() {

            }
        };
        interstitial = new Interstitial(this, getString(R.string.Appnext_Full));
        interstitial.setOnAdClickedCallback(onAdClicked);
        interstitial.setOnAdClosedCallback(onAdClosed);
        interstitial.setOnAdErrorCallback(onAdError);
        interstitial.setOnAdLoadedCallback(onAdLoaded);
    }

    /**
     * Appends the name of each entry in the SadVideoSongsStatus folder to fileNames; if the path
     * is not a directory or lists nothing, the list is left as it was.
     */
    public void getFromSdcard() {
        File file = new File(Environment.getExternalStorageDirectory()
                .getPath(), "SadVideoSongsStatus");

        if (file.isDirectory()) {
            File[] listFile = file.listFiles();

            if (listFile != null && listFile.length > 0) {

                for (File aListFile : listFile) {

                    fileNames.add(aListFile.getName());

                }
            }
        }

    }

    public void getYoutubeDownloadUrl(String selectedLink) {

        @SuppressLint("StaticFieldLeak")
        YouTubeExtractor youTubeExtractor = new YouTubeExtractor(this) {
            // The dialog is created in onPreExecute and dismissed on both branches of
            // onExtractionComplete.
            ProgressDialog pd = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(sdsongMaintwoActivity.this);
                pd.setMessage("Video Loading...");
                pd.show();
                // Once cancelable is off, back presses can't close the dialog while extraction
                // runs.
                pd.setCancelable(false);
            }

            @Override
            public void onExtractionComplete(SparseArray<YtFile> ytFiles,
                                             VideoMeta videoMeta) {

                // A null result means extraction failed, and a video with no stream under key 18
                // can't be played either: the dialog closes and the activity finishes with a toast.
                if (ytFiles == null || ytFiles.get(18) == null) {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(),
                            "Video not available", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    int itag = 18;
                    YtFile ytFile = ytFiles.get(itag);
                    // Storing the URL here is what makes a later save possible, since
                    // DownloadVideo reads url rather than extracting again.
                    url = ytFile.getUrl();
                    videoview.setVideoPath(url);
                    Log.e("WWWWWWWWWWW", "WWWWWWWWWWWWW" + url);
                    pd.dismiss();
                    // The second argument, false, is MediaController's useFastForward flag.
                    videoview.setMediaController(new MediaController(sdsongMaintwoActivity.this, false));
                    videoview.start();
                }
            }
        };

        // The anonymous extractor holds a reference to the activity, and its results arrive in
        // onExtractionComplete.
        youTubeExtractor.extract(selectedLink, true, false);
    }


    /**
     * Wraps downloadedFile in a content Uri through the app's FileProvider authority and sends it
     * to the one package named on the intent. DownloadTask calls this after a successful run.
     */
    public void shareVideoWhatsApp() {
        mProgressBar.setIndeterminate(false);
        Uri uri = FileProvider.getUriForFile(sdsongMaintwoActivity.this, "com.ralvavex.sadvideosongsstatus.provider", downloadedFile);
        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
        whatsappIntent.setType("video/*");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(whatsappIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Facebook ad object is created on every resume, so showFBInterstitial always checks
        // the latest one.
        loadFBInterstitialAd();
        interstitial.loadAd();
        // Clears the percentage text that onProgressUpdate writes.
        prog.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses the video; playback is not restarted in onResume.
        videoview.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DownloadVideo registers downloadReceiver when it sets path.
        if (!path.isEmpty()) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgback:
                onBackPressed();
                break;
            case R.id.imgmore:
                shareall();
                break;
            case R.id.imgsave:
                // DownloadVideo runs first so that path is set before the share button is shown.
                DownloadVideo();
                showFBInterstitial();
                imgmore.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sends the file at path, the DownloadManager destination, through a system chooser to any app
     * that accepts video; path is empty until a save.
     */
    public void shareall() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(share, "Share To"));
    }

    /**
     * Holds a partial wake lock from onPreExecute until onPostExecute. A non-null result is
     * treated as an error message, which deletes downloadedFile and finishes the activity; a null
     * result scans storage and shares downloadedFile.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("pre", "preexicuted");
            Toast.makeText(sdsongMaintwoActivity.this, "Please wait until end of process...", Toast.LENGTH_SHORT).show();
            PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
            assert powerManager != null;
            // The lock is acquired without a timeout, so it lasts until onPostExecute releases it.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mProgressBar.setIndeterminate(false);
            mProgressBar.setMax(100);
            // values[0] is taken as a percentage on a scale of 100, so 42 fills the bar to 42 and
            // shows "42%".
            mProgressBar.setProgress(values[0]);
            prog.setText(values[0] + "%");
        }

        @Override
        protected String doInBackground(String... url) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }

            if (result != null) {
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_SHORT).show();
                downloadedFile.delete();
                try {
                    // onPostExecute runs on the UI thread, so this 3000 ms wait happens there
                    // before finish.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
            } else {
                // Scans the external storage root with no MIME types, and the listener ignores the
                // result.
                MediaScannerConnection.scanFile(sdsongMaintwoActivity.this, new String[]{Environment.getExternalStorageDirectory().toString()}, null, new MediaScanListener());
                shareVideoWhatsApp();
            }
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            // Removes the file at downloadedFile when the task is cancelled.
            downloadedFile.delete();
        }

        class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        }
    }

    void DownloadVideo() {

        // Encodes only spaces, so "a b.mp4" becomes "a%20b.mp4".
        String urlstring = url.replaceAll(" ", "%20");
        Log.e("urlstring", urlstring + "");
        DownloadManager downloadmanager = (DownloadManager) getSystemService(
                Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(urlstring);

        DownloadManager.Request request = new DownloadManager.Request(uri);

        // The MIME type is set only when the URL text contains ".mp4".
        if (urlstring.contains(".mp4")) {
            request.setMimeType("video/*");
        }
        // The file name comes from the current time to the second, so two saves within the same
        // second target the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        Uri destinationUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), timeStamp + ".mp4"));
        // Storing the path is what later lets onDestroy unregister the receiver and lets shareall
        // send the file.
        path = destinationUri.getPath();
        request.setDescription("Downloading via " + getString(R.string.app_name));

        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(destinationUri);

        // enqueue the download
        downloadId = downloadmanager.enqueue(request);
        // Registered after enqueue, and unregistered in onDestroy only when path is non-empty.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Toast.makeText(getApplicationContext(), "Download Started", Toast.LENGTH_SHORT).show();
    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Builds a fresh ad from the resource placement id and starts loading it; every listener
     * method is empty, so no ad event affects the activity.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // Shows the Facebook ad only when it has finished loading; otherwise it falls back to the
        // Appnext interstitial.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        } else {
            interstitial.showAd();
        }

    }
}
