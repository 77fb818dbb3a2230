// Stand-in for the YouTube extractor library's YouTubeExtractor (the library is not served here).
// It GETs the page at the link and reads its stream table, {"formats":[{"itag":18,"url":"…"}, …]},
// into streams keyed by itag; onExtractionComplete gets null when the page can't be had or read.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {

    public YouTubeExtractor(Context context) {
    }

    /**
     * Both flags are ignored here, while the library uses them to decide which formats it gathers.
     */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        execute(youtubeLink);
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    @Override
    protected SparseArray<YtFile> doInBackground(String... links) {
        try (InputStream in = new URL(links[0]).openStream()) {
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            JSONArray formats = new JSONObject(page).getJSONArray("formats");
            SparseArray<YtFile> files = new SparseArray<>();
            for (int i = 0; i < formats.length(); i++) {
                JSONObject format = formats.getJSONObject(i);
                files.put(format.getInt("itag"), new YtFile(format.getString("url")));
            }
            return files;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> ytFiles) {
        onExtractionComplete(ytFiles, ytFiles == null ? null : new VideoMeta());
    }
}
