/*
 * Plays the user's side with Robolectric shadows: the next started activity is read and answered
 * by hand, and queued broadcasts run only when the main looper is idled.
 */
package com.obterex.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs the example game on Robolectric: signs in, shares a tweet and plays the composer's
 * upload-success broadcast. Started by `mvn -B test -Dtest=TwitterExampleRun`.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterExampleRun {

    /** The account that the user signs in with on the stand-in's sign-in screen. */
    public static Intent account(boolean grantEmail) {
        // These extras are what TwitterAuthClient reads into the session; with grantEmail false
        // the email is left out, and the tests expect a login JSON with no email key.
        Intent data = new Intent()
                .putExtra(TwitterAuthClient.EXTRA_USER_ID, 42L)
                .putExtra(TwitterAuthClient.EXTRA_USER_NAME, "ann")
                .putExtra(TwitterAuthClient.EXTRA_TOKEN, "token-1")
                .putExtra(TwitterAuthClient.EXTRA_SECRET, "secret-1");
        return grantEmail ? data.putExtra(TwitterAuthClient.EXTRA_EMAIL, "ann@example.com") : data;
    }

    @Test
    public void run() {
        ActivityController<TwitterExampleActivity> game = Robolectric.buildActivity(TwitterExampleActivity.class).setup();
        ShadowActivity screen = shadowOf(game.get());

        game.get().signIn();
        // receiveResult routes the account through the activity's onActivityResult to the helper,
        // which answers the login JSON.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, account(true));

        // With no photo, by the pattern ObterexTwitterHelperTest checks, the hashtags extra should
        // read "#MyGame  Level 7 cleared!": tag, two spaces, message.
        game.get().share("Level 7 cleared!", null, "https://example.com/game", "#MyGame");
        Intent composer = screen.getNextStartedActivity();
        System.out.println("composer: " + composer.getComponent().getShortClassName() + " " + composer.getExtras());

        game.get().sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS")
                .putExtra("EXTRA_TWEET_ID", 1234L));
        // Without idling, the broadcast stays queued and TweetShareReceiver never adds "tweet
        // 1234".
        shadowOf(Looper.getMainLooper()).idle();
        game.destroy();
    }
}
