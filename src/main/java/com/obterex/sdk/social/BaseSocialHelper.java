/*
 * Subclasses hold their config and set helperInitialized themselves; the game forwards its
 * activity's onActivityResult and onDestroy, as the example activity does.
 */
package com.obterex.sdk.social;

import android.content.Intent;

import com.obterex.sdk.ObterexCallback;

import org.json.JSONObject;

/**
 * What every social platform's helper offers a game: set up, sign in and out, and the activity
 * events it needs.
 */
public abstract class BaseSocialHelper {
    protected JSONObject helperConfig;
    /**
     * ObterexTwitterHelperTest resets this field by reflection under this exact name, so renaming
     * it breaks that test.
     */
    protected boolean helperInitialized = false;

    public boolean isHelperInitialized() {
        return helperInitialized;
    }

    public abstract void initialize(JSONObject helperConfig) throws Exception;

    public abstract String getPlatformName();

    public abstract void login(ObterexCallback callback);

    public abstract void logout();

    public abstract boolean isUserLoggedIn();

    public abstract void onUserLogin(String fpid);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onDestroy();
}
