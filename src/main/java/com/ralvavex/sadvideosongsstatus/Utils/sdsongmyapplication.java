/*
 * Keeps the four ad ids as public fields on the process-wide Application, so any component can
 * read them once the splash has set them; each stays null until then.
 */
package com.ralvavex.sadvideosongsstatus.Utils;

import android.app.Application;

/**
 * The application object. The splash stores the ad ids of the remote config here.
 */
public class sdsongmyapplication extends Application {
    /**
     * Public, so callers may use the setters or the fields directly; the splash test reads the
     * fields.
     */
    public String banner_id, interstitial_id, native_id, app_id;

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public void setInterstitial_id(String interstitial_id) {
        this.interstitial_id = interstitial_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
