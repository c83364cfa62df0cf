// Stand-in for Twitter Kit (not served): only what the helper calls.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
    /** show() hands the tweet to whatever app takes ACTION_SEND: the text and url as text, the image as a stream. */
    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        /**
         * Twitter Kit targets the Twitter app, else a browser tweet intent; this stub offers
         * ACTION_SEND to any app.
         */
        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType(image == null ? "text/plain" : "image/*")
                    .putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + " ") + url)
                    .putExtra(Intent.EXTRA_STREAM, image);
            context.startActivity(intent);
        }
    }
}
