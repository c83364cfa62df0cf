/*
 * Errors are shared constants compared by identity (the tests use assertSame); fromCode scans
 * KNOWN for a matching code and otherwise builds a fresh error, and toString prints "code:
 * message".
 */
package com.obterex.sdk;

/**
 * An SDK error: a code and a message. The known errors are the constants below; fromCode gives
 * the one with a code, or a new error that carries an unknown code.
 */
public class ObterexError {
    public static final ObterexError LoginFailed = new ObterexError(1001, "login failed");
    public static final ObterexError TwitterGetUserDataFailed = new ObterexError(2001, "twitter get user data failed");
    public static final ObterexError TwitterUnAuthorization = new ObterexError(2002, "twitter not authorized");
    public static final ObterexError TwitterShareFailed = new ObterexError(2003, "twitter share failed");
    public static final ObterexError FacebookNotLoggedIn = new ObterexError(3001, "facebook not logged in");
    public static final ObterexError FacebookGetFriendsDataFailed = new ObterexError(3002, "facebook get friends data failed");

    /**
     * Static fields initialize in textual order, so this array must stay below the constants or it
     * would hold nulls; a new constant left out of it is never found by fromCode.
     */
    private static final ObterexError[] KNOWN = {LoginFailed, TwitterGetUserDataFailed, TwitterUnAuthorization,
            TwitterShareFailed, FacebookNotLoggedIn, FacebookGetFriendsDataFailed};

    private final int code;
    private final String message;

    public ObterexError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ObterexError fromCode(int code) {
        for (ObterexError error : KNOWN) {
            if (error.code == code) {
                return error;
            }
        }
        // Unknown codes get a new object on each call, so fromCode(9) twice gives two distinct
        // errors, each printing "9: unknown error".
        return new ObterexError(code, "unknown error");
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
