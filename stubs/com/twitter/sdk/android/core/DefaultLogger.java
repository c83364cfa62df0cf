// Stand-in for Twitter Kit, which no registry serves: only what the Obterex Twitter helper calls.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    public DefaultLogger(int logLevel) {
    }
}
