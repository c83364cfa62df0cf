// Stand-in for Twitter Kit (not served): only what the helper calls.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final TwitterAuthConfig authConfig;

    private TwitterConfig(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    /** Logger and debug are taken and ignored: the stand-in logs nothing. */
    public static class Builder {
        private TwitterAuthConfig authConfig;

        /**
         * Context ignored; Twitter Kit's Builder rejects a null context.
         */
        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(authConfig);
        }
    }
}
