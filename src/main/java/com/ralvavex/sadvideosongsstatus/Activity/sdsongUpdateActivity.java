/*
 * Shows an update notice that can't be dismissed, and its button opens a store listing. With a
 * network connected, updatetask downloads JSON in the background and parse turns its first data
 * string into pop and msg. popup then uses pop[1] as the button text and pop[2] as the package id
 * in the store link. Without a network, or when msg can't be read, the activity finishes without
 * showing anything.
 */
package com.ralvavex.sadvideosongsstatus.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvavex.sadvideosongsstatus.R;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class sdsongUpdateActivity extends AppCompatActivity {
    String msg;
    /**
     * After parse, holds the fields split on four asterisks: index 0 carries the message, 1 the
     * button label and 2 the package id.
     */
    String[] pop;
    InputStream is = null;
    /**
     * Starts empty; updatetask overwrites it with the downloaded text before parse runs.
     */
    String json = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isNetworkAvailable()) {
            new updatetask().execute();
        } else {
            finish();
        }


    }

    /**
     * Builds the dialog from the customalert layout, with pop[1] as the button text and msg as the
     * body. Cancelable is off, so the dialog closes only when the activity itself goes away.
     */
    public void popup() {
        final AlertDialog.Builder b = new AlertDialog.Builder(this);
        LayoutInflater ll = LayoutInflater.from(this);
        View v = ll.inflate(R.layout.customalert, null);
        Button bbtn = v.findViewById(R.id.button);
        TextView m = v.findViewById(R.id.textView);
        bbtn.setText(pop[1]);
        b.setCancelable(false);
        m.setText(msg);
        bbtn.setOnClickListener(new PlayStoreOpener());
        b.setView(v);
        b.show();

    }

    /**
     * Tries the market: scheme first; when no app handles it, ActivityNotFoundException triggers a
     * second try with the store's web page for the same pop[2] id.
     */
    class PlayStoreOpener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + pop[2])));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + pop[2])));
            }
        }
    }

    /**
     * Splits data[0] on "****". msg is the text between the first and second colon of the first
     * field, so "Update:New version" gives "New version" and "a:b:c" gives "b". When the notice is
     * missing, is not JSON or its first field has no colon, msg stays null.
     */
    public void parse() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            String dis = jsonArray.getString(0);
            pop = dis.split("\\*\\*\\*\\*");
            msg = pop[0].split(":")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs with no progress dialog. json is written on the background thread and parsed in
     * onPostExecute on the UI thread, which AsyncTask orders after doInBackground.
     */
    public class updatetask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            sdsonggetmathod jParser = new sdsonggetmathod();
            json = jParser.getJsonFromUrl(getResources().getString(R.string.UpdateUrl));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            parse();
            // A notice that can't be read closes the activity, as a missing network does.
            if (msg == null) {
                finish();
            } else {
                popup();
            }
        }
    }

    private boolean isNetworkAvailable() {
        // Same test as the splash screen: there must be an active network and it must report
        // itself connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
