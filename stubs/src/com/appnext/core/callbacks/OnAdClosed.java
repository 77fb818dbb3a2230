// Stand-in for Appnext's OnAdClosed callback (the SDK is not served here).
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
