// Stand-in for Facebook Audience Network's AdError (its SDK loads its ad code from a DEX at run time).
package com.facebook.ads;

/**
 * Empty here; the SDK's AdError carries an error code and message.
 */
public class AdError {
}
