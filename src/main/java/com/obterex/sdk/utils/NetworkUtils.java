/*
 * Synchronized lazy creation gives one queue even under concurrent first calls; it needs
 * ContextUtils.init first and uses the application context.
 */
package com.obterex.sdk.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's one Volley request queue, made on first use.
 */
public class NetworkUtils {
    private static RequestQueue queue;

    public static synchronized void add(Request<?> request) {
        if (queue == null) {
            queue = Volley.newRequestQueue(ContextUtils.getCurrentActivity().getApplicationContext());
        }
        queue.add(request);
    }
}
