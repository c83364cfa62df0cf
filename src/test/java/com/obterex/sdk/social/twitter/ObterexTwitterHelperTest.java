/*
 * Robolectric tests of ObterexTwitterHelper driven through TwitterExampleActivity: each test plays
 * the user by answering started activities or sending composer broadcasts, then checks what landed
 * in the activity's answers. Every test relies on startGame having built a fresh activity, since
 * its onCreate is what initializes the helper.
 */
package com.obterex.sdk.social.twitter;

import static com.obterex.sdk.example.TwitterExampleRun.account;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.example.TwitterExampleActivity;
import com.obterex.sdk.social.BaseSocialHelper;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObterexTwitterHelperTest {
    /**
     * The same singleton the activity uses, so calls here and through the activity act on one
     * state.
     */
    private final ObterexTwitterHelper helper = ObterexTwitterHelper.getInstance();
    private ActivityController<TwitterExampleActivity> game;
    private TwitterExampleActivity activity;

    @Before
    public void startGame() throws Exception {
        // The helper is one per process: each test signs out and sets it up anew, as a fresh game would.
        uninitialize();
        helper.logout();
        game = Robolectric.buildActivity(TwitterExampleActivity.class).setup();
        activity = game.get();
    }

    /**
     * Needed because, per the first test, a second initialize changes nothing while the flag is
     * set.
     */
    private void uninitialize() throws Exception {
        Field field = BaseSocialHelper.class.getDeclaredField("helperInitialized");
        field.setAccessible(true);
        field.setBoolean(helper, false);
    }

    /**
     * Counts receivers registered on the application that are TweetShareReceivers: 1 after setup,
     * 0 after destroy.
     */
    private long shareReceivers() {
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof TweetShareReceiver).count();
    }

    private void signIn(int resultCode, Intent account) {
        activity.signIn();
        // With a session still active nothing is started and this is null, which is why tests log
        // out before signing in again.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TwitterAuthClient.SignInActivity.class.getName(), screen.getComponent().getClassName());
        // RESULT_CANCELED or a null intent makes TwitterAuthClient report failure; otherwise the
        // extras become the session.
        shadowOf(activity).receiveResult(screen, resultCode, account);
    }

    private Object lastAnswer() {
        return activity.answers.get(activity.answers.size() - 1);
    }

    @Test
    public void initializeReadsKeysAndRegistersReceiverOnce() throws Exception {
        assertTrue(helper.isHelperInitialized());
        assertEquals(TwitterExampleActivity.APP_KEY, TwitterCore.getInstance().getAuthConfig().getConsumerKey());
        assertEquals(1, shareReceivers());

        // A second initialize with other keys must change neither the consumer key nor the
        // receiver count.
        helper.initialize(new JSONObject().put("app_key", "other").put("app_secret", "other"));
        assertEquals(TwitterExampleActivity.APP_KEY, TwitterCore.getInstance().getAuthConfig().getConsumerKey());
        assertEquals(1, shareReceivers());

        uninitialize();
        // After the reset, a config without app_secret must throw JSONException and leave the
        // helper uninitialized.
        assertThrows(JSONException.class, () -> helper.initialize(new JSONObject().put("app_key", "k")));
        assertFalse(helper.isHelperInitialized());
    }

    @Test
    public void loginAnswersUserJsonAndReusesTheSession() {
        signIn(Activity.RESULT_OK, account(true));
        // The id is the string "42" though the account holds a long, the keys keep this order, and
        // there is no picture or gender key.
        String user = "{\"id\":\"42\",\"name\":\"ann\",\"email\":\"ann@example.com\","
                + "\"access_token\":\"token-1\",\"access_token_secret\":\"secret-1\"}";
        assertEquals(user, lastAnswer().toString());

        // With the first session still active, a second login starts no screen and answers the
        // same JSON.
        activity.signIn();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(user, lastAnswer().toString());
    }

    @Test
    public void loginWithoutEmailOrCancelled() {
        signIn(Activity.RESULT_OK, account(false));
        // Without a granted email the login still succeeds, only without the email key.
        assertFalse(lastAnswer().toString().contains("email"));

        // Signing out first makes the next login open the screen again; cancelling it must yield
        // the shared LoginFailed constant.
        helper.logout();
        signIn(Activity.RESULT_CANCELED, null);
        assertSame(ObterexError.LoginFailed, lastAnswer());
    }

    @Test
    public void logoutEndsTheSignedInState() {
        signIn(Activity.RESULT_OK, account(true));
        assertTrue(helper.isUserLoggedIn());
        helper.logout();
        // Sharing is the visible check that logout cleared the session: it answers
        // TwitterUnAuthorization.
        activity.share("hello", null, "https://example.com", "#x");
        assertSame(ObterexError.TwitterUnAuthorization, lastAnswer());
        assertFalse(helper.isUserLoggedIn());
    }

    @Test
    public void friendsCheckFailsWhenNotSignedIn() {
        // A one-element array lets the anonymous callback store its result, since captured locals
        // must be effectively final.
        ObterexError[] failed = new ObterexError[1];
        helper.onUserLogin("fp-1");
        helper.getFpUsersFromFbFriends(new ObterexTwitterHelper.onFbFriendsGetFpids() {
            public void onSuccess(JSONArray fbFriends) {
            }

            public void onFail(ObterexError error) {
                failed[0] = error;
            }
        });
        // Checked right after the call, so the failure must be reported before
        // getFpUsersFromFbFriends returns.
        assertSame(ObterexError.FacebookNotLoggedIn, failed[0]);
    }

    @Test
    public void shareFromFilePathOpensComposer() {
        activity.share("hello", null, "https://example.com", "#x");
        assertSame(ObterexError.TwitterUnAuthorization, lastAnswer());

        signIn(Activity.RESULT_OK, account(true));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.png");
        // The MediaStore row gives a content Uri and, via the DATA column, a file path; the helper
        // must map that path back to the same Uri.
        Uri photo = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor row = activity.getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        activity.share("hello", row.getString(0), "https://example.com", "#x");
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals(42L, composer.getLongExtra(ComposerActivity.EXTRA_USER_ID, 0));
        assertEquals(photo, composer.getParcelableExtra(ComposerActivity.EXTRA_IMAGE_URI));
        // The link goes in the text extra; the hashtags extra carries tag, two spaces and message:
        // "#x  hello".
        assertEquals("https://example.com", composer.getStringExtra(ComposerActivity.EXTRA_TEXT));
        assertEquals("#x  hello", composer.getStringExtra(ComposerActivity.EXTRA_HASHTAGS));

        // An empty tag falls back to the helper's default hashtag, still followed by two spaces
        // and the message.
        activity.share("hello", null, "https://example.com", "");
        assertEquals("#CenturyGame  hello",
                shadowOf(activity).getNextStartedActivity().getStringExtra(ComposerActivity.EXTRA_HASHTAGS));
    }

    @Test
    public void shareContentUriPassesItAsGiven() {
        signIn(Activity.RESULT_OK, account(true));
        Uri image = Uri.parse("content://media/external/images/media/7");
        helper.shareToTwitterKit("hi", image, "https://example.com", "#x");
        assertEquals(image, shadowOf(activity).getNextStartedActivity().getParcelableExtra(ComposerActivity.EXTRA_IMAGE_URI));

        // The cast picks the Uri overload for null; a null image leaves the extra out entirely.
        helper.shareToTwitterKit("hi", (Uri) null, "https://example.com", "#x");
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra(ComposerActivity.EXTRA_IMAGE_URI));
    }

    @Test
    public void webComposerNeedsAUrl() {
        helper.shareToTwitter("https://example.com/p", "content://img/1", "look");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The web composer is an ACTION_SEND intent whose text is the message, a space, then the
        // URL.
        assertEquals("look https://example.com/p", send.getStringExtra(Intent.EXTRA_TEXT));

        // A string that does not parse as a URL makes the helper start nothing at all.
        helper.shareToTwitter("not a url", "content://img/1", "look");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void composerBroadcastsReachTheDelegate() {
        String prefix = "com.twitter.sdk.android.tweetcomposer.";
        activity.sendBroadcast(new Intent(prefix + "UPLOAD_SUCCESS").putExtra("EXTRA_TWEET_ID", 99L));
        activity.sendBroadcast(new Intent(prefix + "UPLOAD_FAILURE"));
        activity.sendBroadcast(new Intent(prefix + "TWEET_COMPOSE_CANCEL"));
        // Broadcasts stay queued until the main looper idles, then run in send order, which the
        // exact list below depends on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("tweet 99", ObterexError.TwitterShareFailed, "share cancelled"), activity.answers);
    }

    @Test
    public void onDestroyUnregistersTheReceiver() {
        game.destroy();
        assertEquals(0, shareReceivers());
        // A second onDestroy with no receiver left must not throw, or the test fails.
        helper.onDestroy();
    }
}
