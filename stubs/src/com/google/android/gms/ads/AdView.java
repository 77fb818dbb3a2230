// Stand-in for Google Mobile Ads' AdView (the SDK is not served here). The app only declares one.
package com.google.android.gms.ads;

/**
 * Not a View here, unlike the SDK's AdView, which is a ViewGroup.
 */
public class AdView {
}
