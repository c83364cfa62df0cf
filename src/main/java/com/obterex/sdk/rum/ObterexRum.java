/*
 * An eager singleton that writes one debug log entry per call, tagged ObterexRum, and sends
 * nothing anywhere else.
 */
package com.obterex.sdk.rum;

import com.obterex.sdk.utils.LogUtil;

import org.json.JSONArray;

import java.util.Arrays;

/**
 * Service monitoring: each traced call is logged as one JSON line of its arguments.
 */
public class ObterexRum {
    private static final ObterexRum instance = new ObterexRum();

    public static ObterexRum getInstance() {
        return instance;
    }

    public void traceServiceMonitoring(String serviceName, String url, String status, int latency, int requestSize,
                                       int responseSize, String target, String requestId, String source,
                                       long startTime, long endTime) {
        // Values are positional in parameter order, e.g. ("login", url, "ok", 120, 10, 200, ...)
        // logs ["login",url,"ok",120,10,200,...], so reordering parameters changes what every
        // logged line means.
        JSONArray line = new JSONArray(Arrays.asList(serviceName, url, status, latency, requestSize, responseSize,
                target, requestId, source, startTime, endTime));
        LogUtil.terminal(LogUtil.LogType.d, null, "ObterexRum", line.toString());
    }
}
