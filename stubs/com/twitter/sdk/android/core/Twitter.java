// Stand-in for Twitter Kit (not served): only what the helper calls.
package com.twitter.sdk.android.core;

public class Twitter {
    public static void initialize(TwitterConfig config) {
        // Overwrites each call; Twitter Kit keeps the first config.
        TwitterCore.getInstance().authConfig = config.authConfig;
    }
}
