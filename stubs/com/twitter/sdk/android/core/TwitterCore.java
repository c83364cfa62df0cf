// Stand-in for Twitter Kit (not served): only what the helper calls.
package com.twitter.sdk.android.core;

/** Holds the app's keys and the signed-in session, in memory. */
public class TwitterCore {
    private static final TwitterCore instance = new TwitterCore();
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();
    TwitterAuthConfig authConfig;

    /**
     * Works before initialize; Twitter Kit's getInstance then throws.
     */
    public static TwitterCore getInstance() {
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }
}
