// Stand-in for Twitter Kit (not served): only what the helper calls.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

/** The tweet composer screen: empty here; Builder fills its intent. */
public class ComposerActivity extends Activity {
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
    public static final String EXTRA_TEXT = "EXTRA_TEXT";
    public static final String EXTRA_HASHTAGS = "EXTRA_HASHTAGS";

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, ComposerActivity.class);
        }

        public Builder session(TwitterSession session) {
            intent.putExtra(EXTRA_USER_ID, session.getUserId());
            return this;
        }

        public Builder image(Uri imageUri) {
            intent.putExtra(EXTRA_IMAGE_URI, imageUri);
            return this;
        }

        public Builder text(String text) {
            intent.putExtra(EXTRA_TEXT, text);
            return this;
        }

        public Builder hashtags(String hashtags) {
            intent.putExtra(EXTRA_HASHTAGS, hashtags);
            return this;
        }

        /**
         * createIntent here returns the intent even without a session, unlike Twitter Kit, which
         * throws IllegalStateException then.
         */
        public Intent createIntent() {
            return intent;
        }
    }
}
