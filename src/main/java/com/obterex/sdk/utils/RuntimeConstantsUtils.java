/*
 * A single static endpoint, null until set; each set replaces it for every later reader.
 */
package com.obterex.sdk.utils;

/**
 * Endpoints that the game sets at run time.
 */
public class RuntimeConstantsUtils {
    private static String passportClientEndpoint;

    public static void setPassportClientEndpoint(String endpoint) {
        passportClientEndpoint = endpoint;
    }

    public static String getPassportClientEndpoint() {
        return passportClientEndpoint;
    }
}
