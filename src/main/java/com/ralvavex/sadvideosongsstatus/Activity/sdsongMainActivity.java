/*
 * Downloads the video feed on a background thread through sdsonggetmathod, parses its JSON into
 * sdsongapojo rows and hands them to sdsongRecyclerAdapter. onCreate must set up the RecyclerView
 * before starting videotask, because onPostExecute, back on the main thread, fills arrayList from
 * the shared json field and attaches the adapter to that view. json is written in doInBackground
 * and read only after that step has ended.
 */
package com.ralvavex.sadvideosongsstatus.Activity;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavex.sadvideosongsstatus.R;
import com.ralvavex.sadvideosongsstatus.Utils.sdsongapojo;
import com.ralvavex.sadvideosongsstatus.adapter.sdsongRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the video feed and shows a row per video.
 */
public class sdsongMainActivity extends AppCompatActivity {
    /**
     * Holds the raw feed text, or null when the request failed; in that case parser's catch leaves
     * the list empty.
     */
    String json;
    RecyclerView recyclerView;
    ArrayList<Object> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        new videotask().execute();
    }

    class videotask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            sdsonggetmathod jParser = new sdsonggetmathod();
            // The network call runs here, off the main thread; the feed address comes from the
            // string resource videos.
            json = jParser.getJsonFromUrl(getResources().getString(R.string.videos));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // parser only runs once doInBackground has set json, and the adapter is attached only
            // after the list is filled.
            parser();
            recyclerView.setAdapter(new sdsongRecyclerAdapter(sdsongMainActivity.this, arrayList));
        }
    }

    /**
     * Expects {"data":[{"title","image","link","time"}, …]}. Any exception is swallowed, and the
     * videos read before it stay in the list.
     */
    public void parser() {
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("data");
            // Items are added in feed order. getString throws on a missing key, so an item lacking
            // any of the four keys stops the loop, and that item and all later ones are left out.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                arrayList.add(new sdsongapojo(o.getString("title"), o.getString("image"),
                        o.getString("link"), o.getString("time")));
            }
        } catch (Exception e) {

        }
    }
}
