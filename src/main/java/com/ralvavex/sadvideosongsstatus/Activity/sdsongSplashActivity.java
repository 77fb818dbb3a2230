/*
 * Startup screen that, when a network is connected, downloads a config string in the background
 * and chooses the next screen from it; with no connection, or when the config has no readable
 * first field, it simply finishes. The first string of the JSON "data" array is split on four
 * asterisks. Its first field sends the user to the update screen when it equals "yes" and to the
 * main screen otherwise. The next four fields are stored on the application object as ad ids. A
 * non-cancelable dialog stays up while the download runs.
 */
package com.ralvavex.sadvideosongsstatus.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvavex.sadvideosongsstatus.R;
import com.ralvavex.sadvideosongsstatus.Utils.sdsongmyapplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class sdsongSplashActivity extends AppCompatActivity {
    /**
     * json is written by doInBackground and read by parser in onPostExecute; check stays null
     * until parser assigns it.
     */
    String json, check;
    ProgressDialog pd;

    sdsongmyapplication my;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashother);

        my = ((sdsongmyapplication) getApplicationContext());

        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);

        if (isNetworkAvailable()) {
            new mytask().execute();
        } else {
            finish();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts as available only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    class mytask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sdsonggetmathod jParser = new sdsonggetmathod();
            // The config URL comes from a string resource.
            json = jParser.getJsonFromUrl(getResources().getString(R.string.ids));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            parser();
            pd.dismiss();
            // When parsing fails, check stays null and the splash closes, as it does without a
            // network.
            if (check == null) {
                finish();
                return;
            }
            if (check.equals("yes")) {
                Intent i = new Intent(sdsongSplashActivity.this, sdsongUpdateActivity.class);
                // Finishing before the next screen starts keeps the splash out of the back stack.
                finish();
                startActivity(i);
            } else {
                Intent i = new Intent(sdsongSplashActivity.this, sdsongMainActivity.class);
                finish();
                startActivity(i);
            }
        }
    }


    /**
     * Fields are read in order and any exception is swallowed. For "no****x", check becomes "no"
     * and the banner id "x", then str[2] throws, so routing goes to the main screen with only that
     * id set.
     */
    public void parser() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            String dis = jsonArray.getString(0);
            String[] str = dis.split("\\*\\*\\*\\*");
            check = str[0];
            my.setBanner_id(str[1]);
            my.setInterstitial_id(str[2]);
            my.setNative_id(str[3]);
            my.setApp_id(str[4]);
        } catch (Exception e) {

        }
    }
}
