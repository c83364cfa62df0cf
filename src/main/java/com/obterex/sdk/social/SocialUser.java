/*
 * An immutable value built once with all six fields, any of which may be null; toJson is its only
 * way out.
 */
package com.obterex.sdk.social;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of a social platform, as handed to the game.
 */
public class SocialUser {
    private final String id;
    private final String picture;
    private final String name;
    private final String gender;
    private final String email;
    private final String accessToken;

    public SocialUser(String id, String picture, String name, String gender, String email, String accessToken) {
        this.id = id;
        this.picture = picture;
        this.name = name;
        this.gender = gender;
        this.email = email;
        this.accessToken = accessToken;
    }

    /** One key for each field that is set; JSONObject.putOpt leaves out the null ones. */
    public JSONObject toJson() throws JSONException {
        // Android's JSONObject keeps insertion order, so new SocialUser("42", null, "ann", null,
        // null, "t") prints {"id":"42","name":"ann","access_token":"t"}.
        JSONObject json = new JSONObject();
        json.putOpt("id", id);
        json.putOpt("picture", picture);
        json.putOpt("name", name);
        json.putOpt("gender", gender);
        json.putOpt("email", email);
        // The key is snake_case although the field is accessToken, so readers of this JSON must
        // look for access_token.
        json.putOpt("access_token", accessToken);
        return json;
    }
}
