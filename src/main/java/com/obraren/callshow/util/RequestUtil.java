/*
 * Runs backend calls on a shared thread pool. request fills a params map on the calling thread,
 * then posts it as JSON to host() plus path and parses the reply into the given class with GSON.
 * download streams a URL into a file under a temporary name. Both open their connections through
 * open, which sets the timeouts.
 */
package com.obraren.callshow.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Callback;
import unnamed.Maybe;

/**
 * The backend client: posts the params as JSON to the host that the string api_host names.
 */
public final class RequestUtil {

    private static final String TAG = "RequestUtil";
    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Numbers read into Object (the config maps) come back as Long when whole, else Double. */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private RequestUtil() {
    }

    /**
     * Hands the callback, on the main thread, the parsed answer, or an empty Maybe when the
     * request fails or the answer has a non-zero code.
     */
    public static <T> void request(String path, Class<T> clazz, Callback<? super Map<String, Object>> paramsFiller,
                                   Callback<? super Maybe<T>> callback) {
        Map<String, Object> params = new HashMap<>();
        // Filled here, before the hand-off, so the filler runs on the caller's thread and the
        // worker only reads the finished map.
        if (paramsFiller != null) {
            paramsFiller.accept(params);
        }
        EXECUTOR.execute(() -> {
            T result = null;
            try {
                // The URL is plain concatenation, so the slash between host and path must come
                // from one of them.
                HttpURLConnection connection = open(host() + path);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Closing the writer flushes the JSON body, and this must finish before
                // getInputStream sends the request and reads the reply.
                try (Writer writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
                    GSON.toJson(params, writer);
                }
                // For an HTTP error status, getInputStream throws, which lands in the catch below
                // with result still null.
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    result = GSON.fromJson(reader, clazz);
                }
                if (result instanceof BaseModel && ((BaseModel) result).isFailure()) {
                    result = null;
                }
            } catch (Exception e) {
                // This also catches Gson parse errors, which are unchecked, so every failure ends
                // here with result null.
                Log.w(TAG, "request " + path + " failed", e);
            }
            Maybe<T> maybe = Maybe.ofNullable(result);
            // Posted so the callback runs exactly once, on the main thread, whatever happened
            // above.
            MAIN.post(() -> callback.accept(maybe));
        });
    }

    /**
     * Writes the file at url to a temporary file beside destPath, renamed to destPath once
     * complete, and hands it to the callback on the worker thread, or null when the download fails.
     */
    public static void download(String url, String destPath, Callback<? super File> callback) {
        EXECUTOR.execute(() -> {
            File file = new File(destPath);
            // One temporary file a worker thread, so downloads of the same file do not mix.
            File temp = new File(destPath + "." + Thread.currentThread().getId() + ".tmp");
            try {
                HttpURLConnection connection = open(url);
                File parent = file.getParentFile();
                if (parent != null) {
                    // Missing folders are created first, since FileOutputStream cannot open a file
                    // in a folder that does not exist.
                    parent.mkdirs();
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                // renameTo reports failure by returning false, so that result is turned into an
                // exception to reach the same cleanup.
                if (!temp.renameTo(file)) {
                    throw new IOException("cannot rename " + temp + " to " + file);
                }
            } catch (Exception e) {
                Log.w(TAG, "download " + url + " failed", e);
                // Removes any partial temp file, and file becomes null, so the callback learns of
                // the failure.
                temp.delete();
                file = null;
            }
            // The callback runs on the worker thread, so callers must move to the main thread
            // themselves before touching views.
            callback.accept(file);
        });
    }

    private static String host() {
        return CallShowApplication.getCallShowApplication().getString(R.string.api_host);
    }

    private static HttpURLConnection open(String url) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }
}
