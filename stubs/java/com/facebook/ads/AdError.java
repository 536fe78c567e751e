/*
 * Stand-in for the ad SDK (com.facebook.ads), which is not served: only the members the app calls.
 * Every load reports "loaded" through the listener, posted on the main looper; no ad is fetched.
 */
package com.facebook.ads;

public class AdError {
    /**
     * Fixed 0; the SDK reports the real error code.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorMessage() {
        return "";
    }
}
