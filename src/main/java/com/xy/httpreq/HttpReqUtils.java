/*
 * Every public call ends in request, which queues the work on one background thread, so requests
 * run one at a time in the order they were made. A request with a body is sent as UTF-8 JSON. The
 * reply text goes to onSuccess for a status below 400 and otherwise to OnFailure as the status and
 * error text; any exception also reaches OnFailure with its text.
 */
package com.xy.httpreq;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain HTTP to the backend, off the main thread; the callback is told on that thread.
 */
public class HttpReqUtils {
    private static final HttpReqUtils httpReqUtils = new HttpReqUtils();
    /**
     * Because there is only one thread, a slow request delays every request queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpReqUtils getInstance() {
        return httpReqUtils;
    }

    public interface HttpCallBack {
        void onSuccess(String code);

        void OnFailure(String code);
    }

    public void PostReq(String url, String body, HttpCallBack callBack) {
        request("POST", url, body, callBack);
    }

    /**
     * Query values are encoded by appendQueryParameter; a null map adds no parameters, and a null
     * value is sent as the text null.
     */
    public void GetReq(String url, Map<String, Object> params, HttpCallBack callBack) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        request("GET", builder.build().toString(), null, callBack);
    }

    /**
     * The two codes are joined as a query after url; integers need no encoding.
     */
    public void postEvent(String url, int actionMsg, int eventStatus, String body, HttpCallBack callBack) {
        request("POST", url + "?actionMsg=" + actionMsg + "&eventStatus=" + eventStatus, body, callBack);
    }

    public void postEvent(String url, String body, HttpCallBack callBack) {
        request("POST", url, body, callBack);
    }

    private void request(final String method, final String url, final String body, final HttpCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Without a body nothing is written, so a GET or a body-less POST sends only
                    // headers.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes("UTF-8"));
                        }
                    }
                    int status = connection.getResponseCode();
                    // Error replies are read from getErrorStream, which may be null; the loop then
                    // reads nothing.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, which stops the loop.
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        answer.write(buffer, 0, n);
                    }
                    if (status < 400) {
                        callBack.onSuccess(answer.toString("UTF-8"));
                    } else {
                        callBack.OnFailure(status + " " + answer.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    Log.e("HttpReqUtils", method + " " + url + ": " + e);
                    callBack.OnFailure(e.toString());
                }
            }
        });
    }
}
