/*
 * Reads a whole HTTP response body as one string for the activities' background tasks.
 */
package com.ralvavex.sadvideosongsstatus.Activity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class sdsonggetmathod {

    /**
     * Sends an HTTP GET to url and returns the body, or null when the request fails.
     */
    public String getJsonFromUrl(String url) {
        try (InputStream is = new URL(url).openStream()) {
            // \\A matches only at the start of input, so next returns the entire body; an empty
            // body throws and yields null.
            return new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
