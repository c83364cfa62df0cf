/*
 * Each broadcast is matched on its full action name and mapped to one delegate call; any other
 * action is ignored.
 */
package com.obterex.sdk.social.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obterex.sdk.ObterexError;

/**
 * Hands the tweet composer's upload success, upload failure and cancel broadcasts to the
 * delegate that the game set on ObterexTwitterHelper.
 */
public class TweetShareReceiver extends BroadcastReceiver {
    private static final String ACTION_PREFIX = "com.twitter.sdk.android.tweetcomposer.";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read on every broadcast, so a delegate set after registration still receives it, but one
        // must be set before the first broadcast arrives.
        ObterexTwitterHelper.TwitterShareCallBack delegate = ObterexTwitterHelper.getInstance().mDelegate;
        String action = intent.getAction();
        if ((ACTION_PREFIX + "UPLOAD_SUCCESS").equals(action)) {
            // A missing tweet id extra reads as 0 and gives "0"; an id of 1234 gives "1234".
            delegate.onSuccess(String.valueOf(intent.getLongExtra("EXTRA_TWEET_ID", 0L)));
        } else if ((ACTION_PREFIX + "UPLOAD_FAILURE").equals(action)) {
            delegate.onFailure(ObterexError.TwitterShareFailed);
        } else if ((ACTION_PREFIX + "TWEET_COMPOSE_CANCEL").equals(action)) {
            delegate.onCannel();
        }
    }
}
