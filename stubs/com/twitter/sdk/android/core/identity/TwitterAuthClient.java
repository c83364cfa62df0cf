// Stand-in for Twitter Kit (not served): only what the helper calls.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Starts the sign-in screen for result; the result intent's extras are the account that signed in.
 */
public class TwitterAuthClient {
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_SECRET = "secret";
    public static final String EXTRA_EMAIL = "email";

    private Callback<TwitterSession> callback;

    public int getRequestCode() {
        return 140;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        // Opens an empty activity; Twitter Kit signs in through the Twitter app or a web OAuth
        // screen.
        activity.startActivityForResult(new Intent(activity, SignInActivity.class), getRequestCode());
    }

    /**
     * requestCode is ignored; Twitter Kit acts only on its own sign-in's code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.failure(new TwitterException("sign-in not completed"));
            return;
        }
        TwitterSession session = new TwitterSession(
                new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET)),
                data.getLongExtra(EXTRA_USER_ID, 0L), data.getStringExtra(EXTRA_USER_NAME),
                data.getStringExtra(EXTRA_EMAIL));
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<TwitterSession>(session));
    }

    /**
     * Answers without a network call, unlike Twitter Kit.
     */
    public void requestEmail(TwitterSession session, Callback<String> callback) {
        if (session.email != null) {
            callback.success(new Result<String>(session.email));
        } else {
            callback.failure(new TwitterException("no email granted"));
        }
    }

    /** The sign-in screen: empty here; whoever plays the user answers its result. */
    public static class SignInActivity extends Activity {
    }
}
