/*
 * Sends one JSON payload, either an array of events or a single object, through HttpURLConnection
 * and reports the outcome through ResultCallback. A caller builds the task with one of the two
 * constructors, which leaves the other payload field null, then calls start4 to run execute on a
 * new thread. execute sets up the connection, writes the body, reads the status and, on 200,
 * parses the reply. Every result is posted through mainHandler, so callbacks run on the main
 * looper even when execute is called directly.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 请求工具类，在后台线程发送请求。
 * <p>
 * 统一返回通过 ResultCallback 回调，主线程回调。
 */
public class JsonRequestTask {

    /**
     * A 200 reply holding a JSON object ends in onSuccess; a non-200 status reaches onError with
     * that code, and a caught IOException or JSONException reaches onError with status 0.
     */
    public interface ResultCallback {
        void onSuccess(JSONObject response);

        void onError(int statusCode, String errorMessage);
    }

    /**
     * Bound to the main looper at construction, so the task can be built on any thread and still
     * deliver its callbacks there.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final String requestUrl;
    public final JSONArray eventList;
    public final JSONObject jsonBody;
    public final ResultCallback callback;

    /**
     * Object variant: eventList stays null, so execute skips the array branch and writes jsonBody.
     */
    public JsonRequestTask(String requestUrl, JSONObject jsonBody, ResultCallback callback) {
        this.requestUrl = requestUrl;
        this.jsonBody = jsonBody;
        this.eventList = null;
        this.callback = callback;
    }

    /**
     * Array variant: execute checks eventList first, so this payload is written and the null
     * jsonBody is never read.
     */
    public JsonRequestTask(String requestUrl, JSONArray eventList, ResultCallback callback) {
        this.requestUrl = requestUrl;
        this.eventList = eventList;
        this.jsonBody = null;
        this.callback = callback;
    }

    /**
     * Each call starts a new thread, so calling it twice sends the request twice; no reference to
     * the thread is kept.
     */
    public void start4() {
        new Thread(this::execute).start();
    }

    /**
     * Reached for every status other than exactly 200, so 201 or 204 are reported as errors
     * carrying that code.
     */
    private void notifyHttpError(int statusCode) {
        callback.onError(statusCode, StringDecryptor.decrypt(""));
    }

    /**
     * Status 0 marks a failure that produced no HTTP status, such as a timeout or an unparseable
     * reply; getMessage may return null.
     */
    private void notifyException(Exception e) {
        callback.onError(0, e.getMessage());
    }

    private void notifySuccess(JSONObject json) {
        callback.onSuccess(json);
    }

    /**
     * Blocks its thread for up to both 10-second timeouts, so it must not run on the main thread;
     * start4 gives it a worker thread.
     */
    public final void execute() {
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod(StringDecryptor.decrypt(""));

            // A server that never accepts or stops sending triggers SocketTimeoutException, an
            // IOException, which the catch below reports as status 0.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            conn.setRequestProperty(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            conn.setRequestProperty(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            conn.setRequestProperty(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            conn.setRequestProperty(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            conn.setRequestProperty(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            conn.setRequestProperty(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // 处理额外的请求头
            Map<String, String> extra = new HashMap<>();

            for (Map.Entry<String, String> header : extra.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }

            // 发送请求
            conn.connect();

            // 写入请求体
            if (eventList != null) {
                // getOutputStream is allowed here because setDoOutput(true) was set above; the
                // payload is written as UTF-8 text from toString.
                OutputStream os = conn.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os, StandardCharsets.UTF_8);
                osw.write(eventList.toString());
                osw.flush();
                osw.close();
                os.close();
            } else if (jsonBody != null) {
                OutputStream os = conn.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os, StandardCharsets.UTF_8);
                osw.write(jsonBody.toString());
                osw.flush();
                osw.close();
                os.close();
            }
            // Both lines print whenever logging is on, so one of them always shows a null payload,
            // since the constructors set only one.
            if (AnalyticsManager.config.isLogEnabled()) {
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + requestUrl + StringDecryptor.decrypt("") + eventList);
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + requestUrl + StringDecryptor.decrypt("") + jsonBody);
            }
            // getResponseCode completes the request and reads the status line; only an exact 200
            // counts as success.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                // The whole body is read into one string; a reply that is a JSON array or plain
                // text makes the JSONObject constructor throw JSONException, which ends in onError
                // with status 0.
                String response = StreamUtils2.readToString(conn.getInputStream());
                if (AnalyticsManager.config.isLogEnabled()) {
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + requestUrl + StringDecryptor.decrypt("") + response);
                }
                JSONObject jResponse = new JSONObject(response);
                mainHandler.post(() -> notifySuccess(jResponse));
            } else {
                // responseCode is effectively final, so the lambda can capture it; the error body
                // is not read.
                mainHandler.post(() -> notifyHttpError(responseCode));
            }
        } catch (IOException | JSONException e) {
            // Only IOException and JSONException are caught here; any other exception ends the
            // worker thread without a callback.
            e.printStackTrace();
            if (AnalyticsManager.config.isLogEnabled()) {
                String aes = StringDecryptor.decrypt("") + requestUrl + StringDecryptor.decrypt("") + e.getMessage();
                Log.e(StringDecryptor.decrypt(""), aes);
            }
            mainHandler.post(() -> notifyException(e));
        }
    }
}
