/*
 * Builds one JSON POST call fluently: api and json set the path and payload. request then
 * serializes the map with fastjson, runs the blocking exchange on a shared pool and hands one
 * outcome back to the listener on the main looper. The static post method does the I/O and throws
 * on any non-200 status, so transport errors and server errors both reach onFail.
 */
package com.base.https.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.dorlaro.szbjiaokao.leon.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs the JSON body to Const.BASE_URL + api off the main thread; the body text comes back on it.
 */
public final class PostRequest {

    /**
     * Shared by all requests; idle threads are reused and new ones are made when none is free, so
     * concurrent calls do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private String api;
    private Map<String, ?> json = new HashMap<>();

    public PostRequest api(String api) {
        this.api = api;
        return this;
    }

    public PostRequest json(Map<String, ?> map) {
        this.json = map;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void request(OnHttpListener<T> listener) {
        // URL and body are fixed on the caller's thread, so a later api or json call on this
        // builder cannot change a request already sent.
        final String url = Const.BASE_URL + api;
        final String body = JSON.toJSONString(json);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                String text = post(url, body);
                // The raw response text is cast unchecked to T, so a listener receives a String
                // whatever T it declares.
                main.post(() -> listener.onSucceed((T) text));
            } catch (Exception e) {
                Logger.d(url + " " + e);
                main.post(() -> listener.onFail(e));
            }
        });
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the status sends the request and waits for the reply; only 200 counts, so a
            // 201 or a 500 becomes an IOException carrying the code and URL.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks to end of stream, then decodes the whole buffer once as
                // UTF-8, so a multi-byte character split across chunks stays intact.
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
