package com.obterex.sdk.rum;

import com.obterex.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service monitoring: each traced call is logged as one JSON line.
 */
public class ObterexRum {
    private static final ObterexRum instance = new ObterexRum();

    public static ObterexRum getInstance() {
        return instance;
    }

    public void traceServiceMonitoring(String serviceName, String url, String status, int latency, int requestSize,
                                       int responseSize, String target, String requestId, String source,
                                       long startTime, long endTime) {
        try {
            JSONObject line = new JSONObject()
                    .put("service_name", serviceName).put("url", url).put("status", status)
                    .put("latency", latency).put("request_size", requestSize).put("response_size", responseSize)
                    .put("target", target).put("request_id", requestId).put("source", source)
                    .put("start_time", startTime).put("end_time", endTime);
            LogUtil.terminal(LogUtil.LogType.d, null, "ObterexRum", line.toString());
        } catch (JSONException e) {
            LogUtil.terminal(LogUtil.LogType.e, e, "ObterexRum", serviceName);
        }
    }
}
