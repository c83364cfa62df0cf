/*
 * Builds the helper's config in onCreate, forwards activity results and destruction to the shared
 * helper, and implements both the login and the share callbacks, so every outcome lands in answers
 * in arrival order.
 */
package com.obterex.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.social.twitter.ObterexTwitterHelper;
import com.obterex.sdk.utils.ContextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's activity doing the game's part with the Twitter helper; it prints and keeps what the
 * helper answers.
 */
public class TwitterExampleActivity extends Activity
        implements ObterexCallback, ObterexTwitterHelper.TwitterShareCallBack {
    /**
     * Public so ObterexTwitterHelperTest can compare TwitterCore's consumer key with it.
     */
    public static final String APP_KEY = "example-app-key";
    public final List<Object> answers = new ArrayList<Object>();
    private final ObterexTwitterHelper helper = ObterexTwitterHelper.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the helper is set up so the SDK's static activity, game id and key are in
        // place.
        ContextUtils.init(this, "1001", "example-game-key");
        try {
            // A config the helper rejects ends up as the exception in answers rather than failing
            // onCreate.
            helper.initialize(new JSONObject().put("app_key", APP_KEY).put("app_secret", "example-app-secret"));
        } catch (Exception e) {
            answer(e);
        }
        helper.setDelegate(this);
    }

    public void signIn() {
        helper.login(this);
    }

    public void share(String msg, String photoPath, String linkUrl, String tag) {
        helper.shareToTwitterKit(msg, photoPath, linkUrl, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in screen's result reaches the helper through this call.
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The helper is torn down before super.onDestroy; ObterexTwitterHelperTest expects no
        // share receiver left after destroy.
        helper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSuccess(JSONObject user) {
        answer(user);
    }

    @Override
    public void onError(ObterexError error) {
        answer(error);
    }

    @Override
    public void onSuccess(String tweetId) {
        answer("tweet " + tweetId);
    }

    @Override
    public void onCannel() {
        answer("share cancelled");
    }

    @Override
    public void onFailure(ObterexError error) {
        answer(error);
    }

    private void answer(Object answer) {
        answers.add(answer);
        System.out.println("helper answered: " + answer);
    }
}
