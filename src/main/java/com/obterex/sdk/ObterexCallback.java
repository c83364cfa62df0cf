/*
 * Implemented by the example activity, which records each JSON result or ObterexError it receives.
 */
package com.obterex.sdk;

import org.json.JSONObject;

/**
 * What a game hands to an SDK call that answers later: the result as JSON, or an error.
 */
public interface ObterexCallback {
    public void onSuccess(JSONObject result);

    public void onError(ObterexError error);
}
