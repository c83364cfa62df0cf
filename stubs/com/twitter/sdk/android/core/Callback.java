// Stand-in for Twitter Kit, which no registry serves: only what the Obterex Twitter helper calls.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
