// Stand-in for Twitter Kit (not served): only what the helper calls.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final long userId;
    private final String userName;
    /** The email that the user granted at sign-in, or null; the stand-in's requestEmail answers it. */
    public final String email;

    /**
     * Twitter Kit's constructor has no email parameter.
     */
    public TwitterSession(TwitterAuthToken authToken, long userId, String userName, String email) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
        this.email = email;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
