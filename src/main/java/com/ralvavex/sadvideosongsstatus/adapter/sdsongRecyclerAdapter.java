/*
 * Shows a list of video items as rows with a rounded thumbnail, a title and a relative age such as
 * "3 Days ago.", and opens sdsongMaintwoActivity with the item's link and name when a row is
 * tapped. Each tap first shows a blocking progress dialog and loads a Google interstitial. The
 * next screen opens when that ad is closed, or at once if it fails to load, and in that case the
 * Appnext interstitial built in onCreateViewHolder is shown as well. The age text comes from
 * printDifference, and the thumbnail shape comes from the inner RoundedTransformation.
 */
package com.ralvavex.sadvideosongsstatus.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.ralvavex.sadvideosongsstatus.Activity.sdsongMaintwoActivity;
import com.ralvavex.sadvideosongsstatus.R;
import com.ralvavex.sadvideosongsstatus.Utils.sdsongapojo;
import com.ralvavex.sadvideosongsstatus.Utils.sdsongmyapplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Every element of arrayList must be a sdsongapojo, since onBindViewHolder casts each item to that
 * type.
 */
public class sdsongRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken once when the adapter is built and never updated here, so every row's age is measured
     * against that moment, not against the time the row is bound.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * The Z letter accepts numeric offsets such as +0000, which is why a trailing literal "Z" is
     * rewritten before parsing.
     */
    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");  // input
    SimpleDateFormat spf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   // output
    sdsongmyapplication my;
    /**
     * One Google interstitial shared by all rows, with its unit id read from resources in the
     * constructor.
     */
    private InterstitialAd mInterstitialAd;
    ArrayList<Object> arrayList;
    Context context;
    ProgressDialog pd;

    AdRequest adRequest;


    sdsongapojo pj;

    public sdsongRecyclerAdapter(Context context, ArrayList<Object> arrayList) {
        // Fails with ClassCastException unless the app's Application class is sdsongmyapplication.
        my = (sdsongmyapplication) context.getApplicationContext();
        mInterstitialAd = new InterstitialAd(context);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));

        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Appnext Interstitial Call
        createAppnextInterstitial();
        // createAppnextInterstitial must run first because it creates the interstitial. A new one
        // is built and loaded for each view holder, and the newest one is used when the other
        // network fails.
        interstitial.loadAd();

        return new Dataholder(LayoutInflater.from(context).inflate(R.layout.sditemlistview, parent, false));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Dataholder h = (Dataholder) holder;

        // pj is a field overwritten on every bind, so it holds whichever row was bound last.
        pj = (sdsongapojo) arrayList.get(position);

        Date d1 = null;
        Date d2 = null;

        try {
            // Turns a trailing UTC "Z" into "+0000" so spf can parse it; an anchored regex leaves
            // any other Z alone.
            String text = pj.getTime().replaceAll("Z$", "+0000");
            // Formatting to spf2 and parsing back drops the milliseconds and the offset, giving a
            // Date at whole-second precision in the local zone.
            String parsedDate = spf2.format(spf.parse(text));
            d1 = spf2.parse(parsedDate);
            // The reference time goes through the same format round trip, so both dates have
            // matching precision.
            d2 = spf2.parse(spf2.format(cal.getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A time that can't be parsed leaves d1 null, and the row shows no age.
        h.time.setText(d1 == null ? null : printDifference(d1, d2));
        h.title.setText(pj.getTitle());
        // Corners are rounded with a 10 px radius, and the image is inset 5 px on each side.
        Picasso.with(context).load(pj.getImage()).transform(new RoundedTransformation(10, 5)).into(h.image);
        // Not cancelable, so the user can't back out while the ad loads; only the ad listener
        // callbacks dismiss it.
        pd = new ProgressDialog(context);
        pd.setMessage("Loading...");
        pd.setCancelable(false);

        h.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.show();
                // Re-reads the item by position because the shared pj field may by now hold a
                // different row.
                pj = (sdsongapojo) arrayList.get(position);
                final Intent intent = new Intent(context, sdsongMaintwoActivity.class);
                intent.putExtra("link", pj.getLink());
                intent.putExtra("name", pj.getTitle());
                displayInterstitial(intent);


            }
        });

    }

    /**
     * Each call builds a new request, reloads the shared interstitial and replaces its listener,
     * so the listener always carries the intent from the latest tap.
     */
    private void displayInterstitial(final Intent intent) {
        // Request for Ads
        adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                pd.dismiss();
                Log.d("AD IN CONSTANT:", "AD CLOSED");
                context.startActivity(intent);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the ad as soon as it loads; the next screen waits for onAdClosed.
                mInterstitialAd.show();
                pd.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On failure the next screen starts at once, and the Appnext interstitial loaded
                // in onCreateViewHolder is shown on top of it.
                context.startActivity(intent);
                interstitial.showAd();
                pd.dismiss();
                Log.d("AD IN CONSTANT:", "AD FAILED TO LOAD");
            }
        });
    }


    /*
    AppnextSDK
     */

    private Interstitial interstitial;

    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;
    private OnAdClosed onAdClosed;
    private OnAdClicked onAdClicked;

    /**
     * The four callbacks are empty, so the Appnext ad is just shown and its events are ignored.
     */
    public void createAppnextInterstitial() {

        onAdLoaded = new OnAdLoaded() {
            @Override
            public void adLoaded(String placementID) {
            }
        };
        onAdError = new OnAdError() {
            @Override
            public void adError(String error) {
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

        interstitial = new Interstitial(context, context.getString(R.string.Appnext_Full));
        interstitial.setOnAdClickedCallback(onAdClicked);
        interstitial.setOnAdClosedCallback(onAdClosed);
        interstitial.setOnAdErrorCallback(onAdError);
        interstitial.setOnAdLoadedCallback(onAdLoaded);

    }


    /**
     * Splits the gap into 30-day months, days, hours and minutes, and reports only the largest
     * nonzero unit. For example, a gap of 3 days 5 hours gives 0 months, then 3 days, so "3 Days
     * ago.".
     */
    public String printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        // The L on the last factor makes the final multiply long: 86,400,000 × 30 = 2,592,000,000,
        // which is past the int range.
        long monthsInMilli = 1000 * 60 * 60 * 24 * 30L;
        long daysInMilli = 1000 * 60 * 60 * 24L;
        long hoursInMilli = 1000 * 60 * 60L;
        long minutesInMilli = 1000 * 60L;

        long elapsedmonths = different / monthsInMilli;
        different = different % monthsInMilli;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;


        // Seconds are never reported, so a gap under one minute falls through and returns null,
        // leaving the row's time text empty.
        if (elapsedmonths != 0) {
            return elapsedmonths + " Months ago.";
        } else if (elapsedDays != 0) {
            return elapsedDays + " Days ago.";
        } else if (elapsedHours != 0) {
            return elapsedHours + " Hours ago.";
        } else if (elapsedMinutes != 0) {
            return elapsedMinutes + " Minutes ago.";
        }

        return null;
    }

    public class RoundedTransformation implements com.squareup.picasso.Transformation {

        private final int radius;
        private final int margin;

        // radius is the corner radius in pixels
        // margin is the border in pixels
        public RoundedTransformation(final int radius, final int margin) {
            this.radius = radius;
            this.margin = margin;
        }

        /**
         * Paints the source through a clamped BitmapShader into a new ARGB_8888 bitmap of the same
         * size. Only the rounded rectangle inset by margin is filled, so the corners and border
         * stay transparent.
         */
        @Override
        public Bitmap transform(final Bitmap source) {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

            // The output is always a new bitmap, so the source is recycled as Picasso's
            // Transformation contract requires when a different bitmap is returned.
            if (source != output) {
                source.recycle();
            }

            return output;
        }

        @Override
        public String key() {
            // Picasso uses this string as part of its cache key for the transformed image.
            return "rounded";
        }
    }

    /**
     * Holds the row's views, looked up once by id so binding doesn't search the layout again.
     */
    private class Dataholder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView image;
        TextView time, title;

        public Dataholder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            image = itemView.findViewById(R.id.imageView);
            time = itemView.findViewById(R.id.textView2);
            title = itemView.findViewById(R.id.textView);


        }
    }

}
