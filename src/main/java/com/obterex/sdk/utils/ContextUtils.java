/*
 * Static, process-wide state: init must run before anything that reads the activity or key, such
 * as ObterexDBInstance, NetworkUtils or makeSignatureV3, and a second init replaces all three
 * values.
 */
package com.obterex.sdk.utils;

import android.app.Activity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The game's current activity, game id and game key, which the game sets through init.
 */
public class ContextUtils {
    private static Activity currentActivity;
    private static String gameId;
    private static String gameKey;

    public static void init(Activity activity, String id, String key) {
        currentActivity = activity;
        gameId = id;
        gameKey = key;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static String getGameId() {
        return gameId;
    }

    /** HMAC-SHA256, keyed with the game key, of the params as key=value pairs sorted by key and joined by '&', in hex. */
    public static String makeSignatureV3(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys in case-sensitive String order, so {b=2, a=1, B=3} becomes
        // "B=3&a=1&b=2"; a null key throws here, outside the try.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(gameKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // BigInteger drops leading zero bytes, so %064x pads back to the full 64 hex digits of
            // the 32-byte digest.
            return String.format("%064x", new BigInteger(1, mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            // A null game key, when init was never called, fails inside the try and surfaces as
            // this IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
